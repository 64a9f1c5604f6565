/*
 * Hosts one ReminderFragment that lists the reminders passed in the intent, under an app bar
 * showing the reminder count. onCreate reads the list and adds the fragment through showFragment,
 * unless the fragment manager already holds one with the same tag. It also wires the bar's
 * navigation button to the same back handling as the system back key. Every fragment shown goes
 * onto the back stack, which is why back pops only while more than one entry remains.
 */
package com.android.mms.ui.conversationlist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.vcalendar.ParsedSmsInfo;

import com.android.mms.ui.BugleActionBarActivity;
import com.google.android.material.appbar.Appbar;
import com.ixlalor.mms.R;

import java.util.ArrayList;

public class ReminderConversationActivity extends BugleActionBarActivity {
    public ArrayList<ParsedSmsInfo> reminders;

    @Override
    public int getContentViewRes() {
        return R.layout.activity_reminder_conversation;
    }

    /**
     * Replaces the container's content and records the change on the back stack under the tag.
     * Allowing state loss avoids an exception if this runs after the state is saved, at the cost
     * of the change being lost on restore.
     */
    public void showFragment(final Fragment fragment, final String FragmentTAG) {
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment, FragmentTAG);
        transaction.addToBackStack(FragmentTAG);
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onBackPressed() {
        // The first fragment is itself on the back stack, and popping it would leave an empty
        // screen, so with one entry left the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            ReminderConversationActivity.this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning true displays the menu even though nothing is added to it.
        return true;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        reminders = (ArrayList<ParsedSmsInfo>) getIntent().getSerializableExtra("REMINDER_LIST");
        ReminderFragment fragment = (ReminderFragment) getSupportFragmentManager().findFragmentByTag("ReminderFragment");
        // A fragment with this tag exists when the activity is recreated, so that one is reused
        // and no second copy is added.
        if (fragment != null) {
            getSupportFragmentManager().popBackStackImmediate(ReminderFragment.class.getName(), 0);
        } else {
            fragment = new ReminderFragment();

            Bundle fragmentBundle = new Bundle();
            // The list is passed on as an argument so that ReminderFragment can read it under this
            // key.
            fragmentBundle.putSerializable("FRAG_REMINDER_LIST", reminders);

            fragment.setArguments(fragmentBundle);
            showFragment(fragment, "ReminderFragment");
        }
        Appbar appBar = findViewById(R.id.appbar);
        appBar.setDisplayHomeAsUpEnabled(true);
        appBar.setTitle(getResources().getString(R.string.reminders));
        if (reminders != null && reminders.size() > 0) {
            // Example: three reminders give "3 " followed by the reminders string. An empty or
            // missing list gets no subtitle.
            appBar.setSubtitle(reminders.size() + " " + getResources().getString(R.string.reminders));
        }
        appBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            // The home item ends the activity directly, without the back-stack check.
            case android.R.id.home:
                ReminderConversationActivity.this.finish();
                return true;

        }
        return false;
    }
}
