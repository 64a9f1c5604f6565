/*
 * Archived variant of the list screen. It adds a ConversationListFragment with archived_mode set
 * to true and shows a titled action bar with up navigation. Its menu is inflated only when the
 * base class has not already handled the menu, and its debug item is visible only in debug mode.
 * isPrimaryList returns false.
 */
package com.android.mms.ui.conversationlist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.autodelete.DebugMode;

import com.ixlalor.mms.R;

/**
 * The Bugle implementation of Archived Conversation List activity.
 */
public class ArchivedConversationListActivity extends AbstractConversationListActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created after super.onCreate has registered the change receiver; adding it triggers
        // onAttachFragment, which stores it as the activity's list fragment.
        final Fragment conversationListFragment = new ConversationListFragment();

        final Bundle args = new Bundle();
        args.putBoolean("archived_mode", true);
        conversationListFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().add(android.R.id.content, conversationListFragment)
                .commit();
        invalidateActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // If the base class reports it has handled the menu, the archived menu is not inflated.
        if (super.onCreateOptionsMenu(menu)) {
            return true;
        }

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.archived_conversation_list_menu, menu);
        final MenuItem item = menu.findItem(R.id.action_debug_options);
        if (item != null) {
            // The debug item is both hidden and disabled unless DebugMode.isDebug() is true.
            final boolean debugEnabled = DebugMode.isDebug();
            item.setVisible(debugEnabled).setEnabled(debugEnabled);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like back: it ends action mode if one is active, otherwise it leaves
                // the screen.
                exitSelection();
                return true;

            case R.id.action_debug_options:
                openDebugOptions();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void updateActionBar(final ActionBar actionBar) {
        // Title, title visibility and up arrow are set before the base class applies its own
        // action-bar setup.
        actionBar.setTitle(getString(R.string.archived_activity_title));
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
