package com.android.mms.ui.conversationsettings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.android.mms.datamodel.MessagingContentProvider;
import com.android.mms.ui.BugleActionBarActivity;
import com.ixlalor.mms.R;

/** The people of a conversation ("conversation_id"); tapping one dials them. */
public class PeopleAndOptionsActivity extends BugleActionBarActivity {
    private Cursor mCursor;

    @Override
    public int getContentViewRes() {
        return R.layout.people_and_options_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String conversationId = getIntent().getStringExtra("conversation_id");
        // Without a conversation there is nothing to list, so the screen closes at once.
        if (conversationId == null) {
            finish();
            return;
        }
        // All columns are queried (null projection); CursorAdapter needs the _id column among
        // them.
        mCursor = getContentResolver().query(MessagingContentProvider.getParticipantsUri(conversationId),
                null, null, null, null);
        ListView list = findViewById(R.id.participant_list);
        // Flag 0 registers no content observer, so the list does not follow changes while it is
        // open.
        list.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, mCursor,
                new String[] {"full_name", "display_destination"},
                new int[] {android.R.id.text1, android.R.id.text2}, 0));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // List positions match cursor rows one to one.
            mCursor.moveToPosition(position);
            String number = mCursor.getString(mCursor.getColumnIndexOrThrow("normalized_destination"));
            try {
                // ACTION_DIAL only opens the dialer with the number filled in. It places no call
                // and needs no call permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
            } catch (ActivityNotFoundException e) {
                // No dialer on this device.
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCursor != null) {
            mCursor.close();
        }
    }
}
