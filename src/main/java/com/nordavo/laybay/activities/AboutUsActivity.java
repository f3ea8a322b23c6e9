/*
 * Shows four tabbed sections of about-us text, one visible at a time. onCreate inflates the
 * layout, initView binds the views and sets the title, and SetUps registers the activity as click
 * listener for the four headers and the back arrow. onClick then works by view id: the tapped
 * header turns blue with white text, the other three turn grey with black text, and only its
 * matching body text stays visible. No state is kept beyond the views themselves, so the current
 * tab is simply whatever the last click left on screen.
 */
package com.nordavo.laybay.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.R;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each main* header pairs with a *Data body; after any header tap, exactly one body is VISIBLE
     * and the other three are GONE.
     */
    private TextView visionData, mainVision, mainCore, coreData, mainMission, missionData, mainAbout, aboutData, mainTitle;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // initView must run before SetUps, because SetUps calls setOnClickListener on fields that
        // initView fills.
        initView();
        SetUps();
    }

    private void initView()
    {
        visionData = findViewById(R.id.visionData);
        mainVision = findViewById(R.id.mainVision);
        mainCore = findViewById(R.id.mainCore);
        coreData = findViewById(R.id.coreData);
        mainMission = findViewById(R.id.mainMission);
        missionData = findViewById(R.id.missionData);
        mainAbout = findViewById(R.id.mainAbout);
        aboutData = findViewById(R.id.aboutData);
        back = findViewById(R.id.back);
        mainTitle = findViewById(R.id.mainTitle);
        // The title view comes from the layout, and its text is set here in code for this screen.
        mainTitle.setText("About Us");
    }

    private void SetUps()
    {
        mainVision.setOnClickListener(this);
        mainCore.setOnClickListener(this);
        mainMission.setOnClickListener(this);
        mainAbout.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every header case sets all four headers and all four bodies, so the result never depends
        // on which tab was shown before. For example, tapping mainCore leaves coreData VISIBLE and
        // aboutData, missionData and visionData GONE.
        switch (v.getId())
        {
            // The back arrow falls through to the activity's normal back handling, which closes
            // the screen.
            case R.id.back:
                onBackPressed();
                break;
            case R.id.mainVision:
                mainVision.setBackgroundDrawable(getDrawable(R.drawable.blue_solid_bg));
                mainVision.setTextColor(Color.WHITE);
                mainCore.setBackgroundDrawable(getDrawable(R.drawable.gray_solid_bg));
                mainCore.setTextColor(Color.BLACK);
                mainMission.setBackgroundDrawable(getDrawable(R.drawable.gray_solid_bg));
                mainMission.setTextColor(Color.BLACK);
                mainAbout.setBackgroundDrawable(getDrawable(R.drawable.gray_solid_bg));
                mainAbout.setTextColor(Color.BLACK);
                aboutData.setVisibility(View.GONE);
                missionData.setVisibility(View.GONE);
                visionData.setVisibility(View.VISIBLE);
                coreData.setVisibility(View.GONE);
                break;
            case R.id.mainCore:
                mainAbout.setBackgroundDrawable(getDrawable(R.drawable.gray_solid_bg));
                mainAbout.setTextColor(Color.BLACK);
                aboutData.setVisibility(View.GONE);
                mainCore.setBackgroundDrawable(getDrawable(R.drawable.blue_solid_bg));
                mainCore.setTextColor(Color.WHITE);
                mainVision.setBackgroundDrawable(getDrawable(R.drawable.gray_solid_bg));
                mainVision.setTextColor(Color.BLACK);
                mainMission.setBackgroundDrawable(getDrawable(R.drawable.gray_solid_bg));
                mainMission.setTextColor(Color.BLACK);
                missionData.setVisibility(View.GONE);
                coreData.setVisibility(View.VISIBLE);
                visionData.setVisibility(View.GONE);
                break;
            case R.id.mainMission:
                mainAbout.setBackgroundDrawable(getDrawable(R.drawable.gray_solid_bg));
                mainAbout.setTextColor(Color.BLACK);
                aboutData.setVisibility(View.GONE);
                mainCore.setBackgroundDrawable(getDrawable(R.drawable.gray_solid_bg));
                mainCore.setTextColor(Color.BLACK);
                mainVision.setBackgroundDrawable(getDrawable(R.drawable.gray_solid_bg));
                mainVision.setTextColor(Color.BLACK);
                mainMission.setBackgroundDrawable(getDrawable(R.drawable.blue_solid_bg));
                mainMission.setTextColor(Color.WHITE);
                missionData.setVisibility(View.VISIBLE);
                coreData.setVisibility(View.GONE);
                visionData.setVisibility(View.GONE);
                break;
            // The About case is the only one that shows aboutData; the other three cases hide it.
            case R.id.mainAbout:
                mainAbout.setBackgroundDrawable(getDrawable(R.drawable.blue_solid_bg));
                mainAbout.setTextColor(Color.WHITE);
                aboutData.setVisibility(View.VISIBLE);
                mainCore.setBackgroundDrawable(getDrawable(R.drawable.gray_solid_bg));
                mainCore.setTextColor(Color.BLACK);
                mainVision.setBackgroundDrawable(getDrawable(R.drawable.gray_solid_bg));
                mainVision.setTextColor(Color.BLACK);
                mainMission.setBackgroundDrawable(getDrawable(R.drawable.gray_solid_bg));
                mainMission.setTextColor(Color.BLACK);
                missionData.setVisibility(View.GONE);
                coreData.setVisibility(View.GONE);
                visionData.setVisibility(View.GONE);
                break;
        }
    }
}
