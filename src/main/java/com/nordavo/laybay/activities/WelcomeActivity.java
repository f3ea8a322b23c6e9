/*
 * Sets the title and sends both clicks through one listener. Neither path finishes this activity,
 * so Back from the login screen returns here.
 */
package com.nordavo.laybay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordavo.laybay.R;

/**
 * Start screen for a signed-out user. Its button opens the login screen.
 */
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;
    private TextView mainTitle;
    private Button btn_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mainTitle = findViewById(R.id.mainTitle);
        mainTitle.setText("Welcome");
        back = findViewById(R.id.back);
        btn_login = findViewById(R.id.btn_login);
        back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The login button and the back icon share this listener, told apart by id.
        switch (v.getId()) {
            case R.id.btn_login:
                // This screen stays on the back stack under the login screen.
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                break;
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
