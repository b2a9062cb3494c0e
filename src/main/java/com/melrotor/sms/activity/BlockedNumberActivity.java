package com.melrotor.sms.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.BlockedNumberContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.BlockedNumbersAdapter;
import app.dialogs.BaseActivity;
import app.export.AddToBlockDialog;

import com.melrotor.authenticator.R;
import com.melrotor.sms.views.CustomRecyclerView;

import helpers.NotificationUtils;

import java.util.ArrayList;

import kotlin.Unit;

import listeners.EmptyListener;

import models.BlockedNumber;
import models.Contact;

/**
 * The numbers on the system's blocked-number list. The add row blocks a new number, a tap on a
 * number edits it, and a long press selects numbers to delete or copy.
 */
public final class BlockedNumberActivity extends BaseActivity implements EmptyListener {

    private CustomRecyclerView blockedNumbersList;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_numbers);

        Toolbar toolbar = findViewById(R.id.appTopToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(R.string.blocked_numbers);
        }
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.icon_back));

        blockedNumbersList = findViewById(R.id.blockedNumbersList);
        blockedNumbersList.setLayoutManager(new LinearLayoutManager(this));
        emptyText = findViewById(R.id.tvNoBlockedNumbers);
        findViewById(R.id.addBlockedNumber).setOnClickListener(view -> new AddToBlockDialog(this, null, this::onNumbersChanged));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list may have changed elsewhere (another blocking app) while this screen was away.
        showBlockedNumbers();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** The adapter removed the last number. */
    @Override
    public void onEmpty() {
        emptyText.setVisibility(View.VISIBLE);
    }

    /** Called by AddToBlockDialog after a number was added, changed or removed. */
    private Unit onNumbersChanged() {
        showBlockedNumbers();
        return Unit.INSTANCE;
    }

    private void showBlockedNumbers() {
        ArrayList<BlockedNumber> numbers = loadBlockedNumbers();
        blockedNumbersList.setAdapter(new BlockedNumbersAdapter(this, numbers, this, blockedNumbersList, item -> {
            editNumber((BlockedNumber) item);
            return Unit.INSTANCE;
        }));
        emptyText.setVisibility(numbers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Opens the dialog with the number filled in; a changed number replaces the old one. */
    private void editNumber(BlockedNumber blockedNumber) {
        ArrayList<String> phones = new ArrayList<>();
        phones.add(blockedNumber.getNumber());
        Contact contact = new Contact((int) blockedNumber.getId(), 0, blockedNumber.getNumber(), "", phones,
                new ArrayList<>(), new ArrayList<>());
        new AddToBlockDialog(this, contact, this::onNumbersChanged);
    }

    /**
     * The system's blocked-number list with the row ids. Empty below API 24 or when the list may
     * not be read (only the default SMS app or dialer may).
     */
    private ArrayList<BlockedNumber> loadBlockedNumbers() {
        ArrayList<BlockedNumber> numbers = new ArrayList<>();
        if (!NotificationUtils.isBlockedNumbersSupported()) {
            return numbers;
        }
        String[] projection = {BlockedNumberContract.BlockedNumbers.COLUMN_ID,
                BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER};
        try (Cursor cursor = getContentResolver().query(BlockedNumberContract.BlockedNumbers.CONTENT_URI, projection,
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                numbers.add(new BlockedNumber(cursor.getLong(0), cursor.getString(1)));
            }
        } catch (Exception e) {
            numbers.clear();
        }
        return numbers;
    }
}
