package com.melrotor.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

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

    /** The toolbar's menu: Settings (nothing else opens SettingsActivity). */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuSettings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
