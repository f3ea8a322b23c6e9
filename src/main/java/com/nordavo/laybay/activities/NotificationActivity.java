/*
 * Shows the newest notifications for the user's stored phone number, in two sections: personal and
 * for everyone. SetUps observes data from CheckVersionViewModel and sorts each entry by its user
 * type. A "single" entry fills the personal title and message, and an "all" entry fills the shared
 * ones.
 */
package com.nordavo.laybay.activities;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavo.laybay.MyViewModel.CheckVersionViewModel;
import com.nordavo.laybay.R;
import com.nordavo.laybay.modelClasses.NotificationModel;
import com.nordavo.laybay.util.App;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {
    private CheckVersionViewModel versionViewModel;
    private TextView allMsg, personalMgs, personalTitle, allTitle;
    private LinearLayout personal, all;
    private ImageView back;
    private TextView mainTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        versionViewModel = ViewModelProviders.of(this).get(CheckVersionViewModel.class);
        initView();
        SetUps();
    }

    private void initView() {
        allMsg = findViewById(R.id.allMsg);
        personalMgs = findViewById(R.id.personalMgs);
        personal = findViewById(R.id.personal);
        all = findViewById(R.id.all);
        personalTitle = findViewById(R.id.personalTitle);
        allTitle = findViewById(R.id.allTitle);
        mainTitle = findViewById(R.id.mainTitle);
        back = findViewById(R.id.back);
    }


    private void SetUps() {
        back.setOnClickListener(this);
        mainTitle.setText("Notification");
        versionViewModel.notificationModelLiveData(this,
                App.getAppPreference().GetString("number"))
                .observe(this, new Observer<NotificationModel>() {
                    @Override
                    public void onChanged(NotificationModel notificationModel) {
                      // Only a successful response changes the views. Otherwise they keep whatever
                      // the layout defines.
                      if (notificationModel.getResponse().get(0).getSuccess()){
                          // Walks every entry. A later entry of the same type overwrites an
                          // earlier one, so each section shows the last matching entry.
                          for (int i = 0; i < notificationModel.getResponse().get(0).getData().size(); i++) {
                              // The match ignores case. Entries with a user type other than
                              // "single" or "all" are skipped.
                              if (notificationModel.getResponse().get(0).getData().get(i).getUserType().equalsIgnoreCase("single")){
                                  // The title is made visible only when an entry of that type
                                  // exists.
                                  personalTitle.setVisibility(View.VISIBLE);
                                  personalTitle.setText("Title:- "+notificationModel.getResponse().get(0).getData().get(i).getTitle());
                                  personalMgs.setText(notificationModel.getResponse().get(0).getData().get(i).getNotification());
                              }
                              if (notificationModel.getResponse().get(0).getData().get(i).getUserType().equalsIgnoreCase("all")){
                                  allTitle.setVisibility(View.VISIBLE);
                                  allTitle.setText("Title:- "+notificationModel.getResponse().get(0).getData().get(i).getTitle());
                                  allMsg.setText(notificationModel.getResponse().get(0).getData().get(i).getNotification());
                              }

                          }
                      }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The back image is the only view wired to this listener.
        if (view.getId() == R.id.back) {
            onBackPressed();
        }
    }
}
