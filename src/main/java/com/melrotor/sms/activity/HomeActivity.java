package com.melrotor.sms.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.dialogs.BaseActivity;

import com.melrotor.authenticator.R;

/**
 * The home screen the start ends on once the app holds the SMS role and permissions.
 */
public final class HomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.appTopToolbar);
        setSupportActionBar(toolbar);
    }
}
