/*
 * Lets the user pick one of two tag requests, a new tag or a replacement, and moves to the
 * matching screen when the continue ripple finishes. Tapping a row selects it and hides the other,
 * and tapping the selected row again undoes the choice. The shared fields selectType and value
 * carry that choice from the row taps to the continue check. The check then opens the next
 * activity, or asks for an option if none is picked.
 */
package com.nordavo.laybay.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordavo.laybay.R;
import com.nordavo.laybay.util.App;
import com.nordavo.laybay.util.CommonUtils;
import com.nordavo.laybay.util.TryRippleView;

public class SelectTagActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout rvReplaceTag, rvNewTag;
    private TextView tvName, tvNumber, mainTitle;
    private ImageView back, ivNewTag, ivReplaceTag;
    /**
     * selectType is read by the continue check (0 none, 1 new, 2 replace). value is 1 while one
     * row is selected and the other hidden, and 0 while both rows show.
     */
    private int selectType = 0/*0:- none, 1:- NewTag, 2:- replace tag*/, value = 0;
    private TryRippleView rv_continue;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_tag);

        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Tag Request");
        findids();
    }

    /**
     * After the default back handling this starts MainActivity. finishAffinity then finishes this
     * screen and the activities beneath it in the task, so MainActivity is left as the screen in
     * front.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finishAffinity();
    }

    private void findids() {
        activity = SelectTagActivity.this;
        tvName = findViewById(R.id.tvName);
        back = findViewById(R.id.back);
        tvNumber = findViewById(R.id.tvNumber);
        // Name and number are read from app preferences under the keys name and number and are
        // only displayed here.
        tvName.setText(App.getAppPreference().GetString("name"));
        tvNumber.setText(App.getAppPreference().GetString("number"));
        rvNewTag = findViewById(R.id.rvNewTag);
        rvNewTag.setOnClickListener(this);
        rvReplaceTag = findViewById(R.id.rvReplaceTag);
        rvReplaceTag.setOnClickListener(this);

        ivNewTag = findViewById(R.id.ivNewTag);
        ivReplaceTag = findViewById(R.id.ivReplaceTag);

        rv_continue = findViewById(R.id.rv_continue);
        rv_continue.setOnRippleCompleteListener(new TryRippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(TryRippleView rippleView) {
                runcheck();

            }

            // Branches on selectType. 1 opens the vehicle-number screen with a fixed amount extra
            // of "318", 2 opens the replace screen, and 0 shows a snackbar and stays. Both moves
            // finish this screen, so back from the next one does not return here.
            private void runcheck() {
                if (selectType == 1) {
                    Intent intent = new Intent(activity, Tag_Enter_vehicle_numberActivity.class);
                    intent.putExtra("amount", "318");
                    startActivity(intent);
                    finish();
                } else if (selectType == 2) {
                    Intent intent = new Intent(activity, ReplaceTagActivity.class);
                    startActivity(intent);
                    finish();
                } else if (selectType == 0) {
                    CommonUtils.showSnackbarAlert(rv_continue, "Select One Option ");
                }

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Each tap toggles. With value 0, tapping New Tag sets selectType 1, hides the Replace row and
     * its icon, ticks New Tag and sets value to 1. The next tap can only land on New Tag, because
     * a GONE row takes no clicks. That tap restores both rows, resets the icon to the empty circle
     * and sets selectType and value back to 0.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rvNewTag:
                selectType = 1;
                if (value == 0) {
                    rvNewTag.setVisibility(View.VISIBLE);
                    rvReplaceTag.setVisibility(View.GONE);
                    ivNewTag.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));
                    ivReplaceTag.setVisibility(View.GONE);
                    value = 1;
                } else {
                    rvReplaceTag.setVisibility(View.VISIBLE);
                    ivNewTag.setImageDrawable(getResources().getDrawable(R.drawable.circle_white));
                    ivReplaceTag.setVisibility(View.VISIBLE);
                    value = 0;
                    selectType = 0;
                }

                break;
            // Mirror of the New Tag case, with selectType 2 and the roles of the two rows swapped.
            case R.id.rvReplaceTag:
                selectType = 2;
                if (value == 0) {
                    rvReplaceTag.setVisibility(View.VISIBLE);
                    rvNewTag.setVisibility(View.GONE);
                    ivReplaceTag.setImageDrawable(getResources().getDrawable(R.drawable.ic_tick));
                    ivNewTag.setVisibility(View.GONE);
                    value = 1;
                } else {
                    rvNewTag.setVisibility(View.VISIBLE);
                    ivReplaceTag.setImageDrawable(getResources().getDrawable(R.drawable.circle_white));
                    ivNewTag.setVisibility(View.VISIBLE);
                    value = 0;
                    selectType = 0;
                }

                break;
        }
    }

}
