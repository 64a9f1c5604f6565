package com.android.mms.ui;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.annotation.NonNull;

import app.file.PreferenceStore;

import com.android.mms.datamodel.MessagingContentProvider;
import com.google.android.material.appbar.Appbar;
import com.ixlalor.mms.R;

/**
 * Configures a home-screen conversation widget (ComposeIntentFactory.widgetConfigPendingIntent):
 * the user picks a conversation, which is stored for the widget id under "conversation_id" + id,
 * and the widget host is told the configuration succeeded.
 */
public class WidgetPickConversationActivity extends BugleActionBarActivity {
    public int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public SimpleCursorAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        // Backing out leaves the widget unconfigured.
        setResult(RESULT_CANCELED, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId));
        // Without a widget id there is nothing to configure; the canceled result is already set.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        // Only conversations with archive_status 0, newest first; "_id" is selected so the list
        // can hand it back as the item id.
        final Cursor cursor = getContentResolver().query(MessagingContentProvider.CONVERSATIONS_URI,
                new String[]{"_id", "name", "snippet_text"}, "archive_status=?", new String[]{"0"},
                "sort_timestamp DESC");
        mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{"name", "snippet_text"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        final ListView list = findViewById(android.R.id.list);
        list.setEmptyView(findViewById(android.R.id.empty));
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // id is the row's "_id", the conversation id; for widget 42 the key is
            // "conversation_id42".
            PreferenceStore.getInstance().putString("conversation_id" + mAppWidgetId, String.valueOf(id));
            // RESULT_OK with the widget id tells the host the configuration is done.
            setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId));
            finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // changeCursor(null) closes the cursor the adapter held.
            mAdapter.changeCursor(null);
        }
    }

    @Override
    public int getContentViewRes() {
        return R.layout.list_screen_activity;
    }

    @Override
    public void updateAppbar(@NonNull Appbar appbar) {
        appbar.setTitle(R.string.widget_pick_conversation_title);
    }
}
