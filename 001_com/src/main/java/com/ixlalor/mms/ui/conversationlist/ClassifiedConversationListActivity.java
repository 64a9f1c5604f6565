package com.ixlalor.mms.ui.conversationlist;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.conversation.list.ConversationInfo;
import app.conversation.search.ClassifiedCountTask;
import app.file.ToastUtils;
import app.messaging.action2.MarkAsReadAction;
import app.messaging.model.ComponentFactory;

import com.android.mms.ui.conversationlist.AbstractConversationListActivity;
import com.android.mms.ui.conversationlist.ConversationListFragment;
import com.ixlalor.mms.R;

import java.util.ArrayList;

/**
 * The conversations of one category entry of the main list (verification codes, notifications,
 * transactions, ...), opened with the entry's id; the subtitle and "mark all read" follow the
 * category's unread count.
 */
public class ClassifiedConversationListActivity extends AbstractConversationListActivity {
    /** Unread messages of the category; its one placeholder takes the read value. */
    public String selection;
    public Handler handler;
    public long categoryId;
    public int messageCount;

    public static void setMessageCount(ClassifiedConversationListActivity activity, int count) {
        activity.messageCount = count;
    }

    public static void onMessageCountLoaded(ClassifiedConversationListActivity activity) {
        activity.invalidateActionBar();
    }

    /** The category's filter on the conversations, as the unread selection picks its styles. */
    public static String listSelection(long id) {
        // Category ids sit at the top of the long range. Ids without a case here, including the
        // courier and ticket ids of updateActionBar, get style 16.
        if (id == Long.MAX_VALUE) {
            // Codes are matched by parts whose parsed_source is 14, whatever the conversation's
            // style.
            return "_id IN (SELECT conversation_id FROM parts WHERE parsed_source = 14)";
        } else if (id == 9223372036854775805L) {
            // Style 16 minus the conversations that hold a part with parsed_source 14, so those
            // listed under the Long.MAX_VALUE entry are left out here.
            return "style = 16 AND _id IN (SELECT conversation_id FROM parts WHERE parsed_source != 14)";
        } else if (id == 9223372036854775804L) {
            return "style = 64";
        } else if (id == 9223372036854775806L) {
            return "style = 32";
        } else if (id == 9223372036854775803L) {
            return "style = 127";
        }
        return "style = 16";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id arrives as a string extra; a missing or non-numeric extra throws here.
        categoryId = Long.parseLong(getIntent().getStringExtra("conversation_id"));
        // The chatbot entry counts with its own selection, and every other entry asks
        // ConversationInfo.
        selection = categoryId == 9223372036854775803L ? ChatbotConversationListActivity.sSelection
                : ConversationInfo.getUnreadSelection(categoryId);
        // Message 1 runs onCountLoaded on the main thread. Other messages are taken and ignored.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 1) {
                onCountLoaded();
            }
            return true;
        });
        final ConversationListFragment fragment = new ConversationListFragment();
        final Bundle args = new Bundle();
        args.putString("category_selection", listSelection(categoryId));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .commit();
        // The title is drawn now; the count subtitle follows once the count from onResume arrives.
        invalidateActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is redone on every resume, so messages read elsewhere change the subtitle on
        // return.
        startCount();
    }

    public void onCountLoaded() {
        onMessageCountLoaded(this);
    }

    /** Counts the category's unread messages in the background. */
    public void startCount() {
        new ClassifiedCountTask(this).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // When the base class has already built its own menu, the category menu is not added.
        if (super.onCreateOptionsMenu(menu)) {
            return true;
        }
        getMenuInflater().inflate(R.menu.classified_conversation_list_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final MenuItem read = menu.findItem(R.id.action_make_all_read);
        if (read != null) {
            // "Mark all read" shows only while the last count is above zero.
            read.setVisible(messageCount > 0);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                exitSelection();
                return true;
            case R.id.action_make_all_read:
                markAllRead(selection);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Marks read every unread message that the selection (placeholder: read) matches. */
    public static void markAllRead(final String unreadSelection) {
        // The query runs on a pool thread, off the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            final ArrayList<String> ids = new ArrayList<>();
            try (Cursor cursor = ComponentFactory.current().getSession().query("messages",
                    new String[] {"_id"}, unreadSelection, new String[] {"0"}, null, null, null)) {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getString(0));
                }
            }
            // No action is started when nothing is unread.
            if (!ids.isEmpty()) {
                new MarkAsReadAction(3, null, ids).start();
            }
        });
    }

    @Override
    public void updateActionBar(final ActionBar actionBar) {
        // Each category id maps to its title; any other id gets the notification title.
        final int title;
        if (categoryId == Long.MAX_VALUE) {
            title = R.string.verify_code;
        } else if (categoryId == 9223372036854775806L) {
            title = R.string.transaction_text;
        } else if (categoryId == 9223372036854775801L) {
            title = R.string.courier_text;
        } else if (categoryId == 9223372036854775802L) {
            title = R.string.ticket_text;
        } else if (categoryId == 9223372036854775804L) {
            title = R.string.hey_maap_category;
        } else if (categoryId == 9223372036854775803L) {
            title = R.string.chatbot_folder_name;
        } else {
            title = R.string.classified_notification_category;
        }
        actionBar.setTitle(title);
        actionBar.setSubtitle(ToastUtils.formatUnreadCount(messageCount));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.show();
        super.updateActionBar(actionBar);
    }

    @Override
    public boolean isPrimaryList() {
        return false;
    }
}
