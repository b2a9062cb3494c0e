package com.melrotor.sms.activity;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.BaseActivity;

import com.melrotor.authenticator.R;

import helpers.AppSettings;
import helpers.NotificationUtils;
import images.ImageLoader;
import kotlin.collections.CollectionsKt;
import models.Conversation;
import models.Message;

import java.text.DateFormat;
import java.util.List;

/**
 * The home screen the start ends on once the app holds the SMS role and permissions: the
 * conversations of the app's store, newest first, each with its contact or number and last text.
 * A tap opens the conversation's last message in SelectTextActivity; when that screen answers
 * that the message is to be deleted, it goes from the SMS store, the app's store and the list.
 */
public final class HomeActivity extends BaseActivity {
    private static final int OPEN_MESSAGE = 1;

    private RecyclerView conversationsList;
    private TextView emptyText;
    /** The message shown in SelectTextActivity, which its delete answer removes. */
    private Message openedMessage;

    /** NotificationUtils.refreshMessages: a message was stored or removed. */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showConversations();
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.appTopToolbar);
        setSupportActionBar(toolbar);
        conversationsList = findViewById(R.id.conversationsList);
        conversationsList.setLayoutManager(new LinearLayoutManager(this));
        emptyText = findViewById(R.id.emptyText);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
                new IntentFilter(NotificationUtils.ACTION_REFRESH_MESSAGES));
        showConversations();
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onStop();
    }

    private void showConversations() {
        List<Conversation> conversations = AppSettings.getConversationsDao(this).getConversations();
        conversationsList.setAdapter(new ConversationsAdapter(conversations));
        emptyText.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openConversation(Conversation conversation) {
        openedMessage = AppSettings.getMessagesDao(this).getLastMessage(conversation.getThreadId());
        if (openedMessage == null) {
            return;
        }
        Intent intent = new Intent(this, SelectTextActivity.class)
                .putExtra("thread_title", openedMessage.getBody())
                .putExtra("thread_number", openedMessage.getSenderPhoneNumber())
                // a received message may be reported as spam
                .putExtra("show_report", openedMessage.getType() == Telephony.Sms.MESSAGE_TYPE_INBOX ? "1" : "0");
        startActivityForResult(intent, OPEN_MESSAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_MESSAGE && resultCode == RESULT_OK && openedMessage != null) {
            deleteMessage(openedMessage);
            openedMessage = null;
        }
    }

    /**
     * Deletes the message from the SMS store and the app's store; its conversation then shows the
     * thread's new last message, or goes when the thread is empty, and the unread badge follows.
     */
    private void deleteMessage(Message message) {
        try {
            getContentResolver().delete(ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, message.getId()), null, null);
        } catch (Exception e) {
            // the SMS store cannot be written: the app's store still drops the message
        }
        AppSettings.getMessagesDao(this).delete(message.getId());
        Conversation conversation = CollectionsKt.firstOrNull(
                AppSettings.getConversations(this, message.getThreadId(), null, 2, null));
        if (conversation == null) {
            AppSettings.getConversationsDao(this).delete(message.getThreadId());
        } else {
            AppSettings.getConversationsDao(this).insertOrUpdate(conversation);
        }
        AppSettings.updateUnreadCountBadge(this, AppSettings.getConversationsDao(this).getUnreadConversations());
        NotificationUtils.refreshMessages();
    }

    private final class ConversationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Conversation> conversations;

        ConversationsAdapter(List<Conversation> conversations) {
            this.conversations = conversations;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_raw_chat_history_by_search, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Conversation conversation = conversations.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.tvConversationTitle)).setText(conversation.getTitle());
            ((TextView) row.findViewById(R.id.tvConversationDesc)).setText(conversation.getSnippet());
            ((TextView) row.findViewById(R.id.tvConversationDate)).setText(DateUtils.formatSameDayTime(
                    conversation.getDate() * 1000L, System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT));
            ImageLoader.load(new ImageLoader(row.getContext()), conversation.getPhotoUri(),
                    (ImageView) row.findViewById(R.id.ivThumb), conversation.getTitle(), null, 8, null);
            row.setOnClickListener(view -> openConversation(conversation));
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }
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
