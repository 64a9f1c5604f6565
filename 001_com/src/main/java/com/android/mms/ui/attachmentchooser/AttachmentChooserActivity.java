package com.android.mms.ui.attachmentchooser;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.BugleActionBarActivity;
import com.ixlalor.mms.R;

import java.util.ArrayList;

/**
 * Lets the user choose which attachments of the conversation's draft ("conversation_id") to
 * send; the chosen ones go back as "selected_attachments".
 */
public class AttachmentChooserActivity extends BugleActionBarActivity {
    private final ArrayList<Uri> mAttachments = new ArrayList<>();
    private ListView mList;

    @Override
    public int getContentViewRes() {
        return R.layout.attachment_chooser_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> labels = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MessagingContentProvider.PARTS_URI,
                new String[] {"uri", "content_type"},
                "uri IS NOT NULL AND message_id IN (SELECT _id FROM messages WHERE conversation_id = ?"
                        + " AND message_status = 3)",
                new String[] {getIntent().getStringExtra("conversation_id")}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                mAttachments.add(Uri.parse(cursor.getString(0)));
                labels.add(cursor.getString(1));
            }
        }
        mList = findViewById(R.id.attachment_list);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < labels.size(); i++) {
            mList.setItemChecked(i, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.action_done, 0, R.string.attachment_chooser_send)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            ArrayList<Uri> selected = new ArrayList<>();
            SparseBooleanArray checked = mList.getCheckedItemPositions();
            for (int i = 0; i < mAttachments.size(); i++) {
                if (checked.get(i)) {
                    selected.add(mAttachments.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selected_attachments", selected));
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
