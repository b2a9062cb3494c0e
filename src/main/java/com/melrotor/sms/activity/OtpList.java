package com.melrotor.sms.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OtpAdapter;
import app.dialogs.BaseActivity;
import app.sms.OtpSettings;

import com.melrotor.authenticator.R;

import data.OtpModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the accounts of the OTP store with their current codes. A tap on an account opens
 * ShareOTP; the list is read again whenever the screen comes back, so deleted or imported
 * accounts show at once.
 */
public final class OtpList extends BaseActivity {
    /** Codes are redrawn on every 10-second step of the clock, which covers 10, 30 and 60 s periods. */
    private static final long REFRESH_STEP_MS = 10000L;

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView emptyView;
    private List<OtpModel.OtpEntry> entries = new ArrayList<>();
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            showEntries();
            scheduleRefresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_list);
        this.toolbar = (Toolbar) findViewById(R.id.appTopToolbar);
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.otp_list_title));
        }
        this.toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));
        this.toolbar.setNavigationOnClickListener(view -> onBackPressed());
        this.recyclerView = (RecyclerView) findViewById(R.id.otpRecyclerView);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.emptyView = (TextView) findViewById(R.id.otpEmptyText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.entries = loadEntries();
        showEntries();
        scheduleRefresh();
    }

    @Override
    protected void onPause() {
        this.refreshHandler.removeCallbacks(this.refreshTask);
        super.onPause();
    }

    /**
     * One entry per store key, sorted by label. An entry whose JSON cannot be read is left out.
     */
    private List<OtpModel.OtpEntry> loadEntries() {
        List<OtpModel.OtpEntry> list = new ArrayList<>();
        JSONObject store = OtpSettings.loadOtpStore(this);
        Iterator<String> keys = store.keys();
        while (keys.hasNext()) {
            String label = keys.next();
            JSONObject entry;
            try {
                entry = new JSONObject(store.getString(label));
            } catch (Exception e) {
                continue;
            }
            list.add(new OtpModel.OtpEntry(label, entry.optString("secret"), entry.optString("issuer"),
                    entry.optString("algorithm"), entry.optString("digits"), entry.optString("period"),
                    entry.optString("r")));
        }
        Collections.sort(list, (a, b) -> a.getLabel().compareToIgnoreCase(b.getLabel()));
        return list;
    }

    /**
     * A fresh adapter makes every row compute its code again; the scroll position is kept.
     */
    private void showEntries() {
        Parcelable scrollState = this.layoutManager.onSaveInstanceState();
        this.recyclerView.setAdapter(new OtpAdapter(this.entries, this));
        this.layoutManager.onRestoreInstanceState(scrollState);
        boolean empty = this.entries.isEmpty();
        this.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void scheduleRefresh() {
        this.refreshHandler.removeCallbacks(this.refreshTask);
        long delay = REFRESH_STEP_MS - System.currentTimeMillis() % REFRESH_STEP_MS;
        this.refreshHandler.postDelayed(this.refreshTask, delay);
    }
}
