/*
 * Lists reminders as cards. The list comes from the arguments under "FRAG_REMINDER_LIST", where
 * ReminderConversationActivity placed it. It is read in onCreate, before onCreateView hands it to
 * a ReminderCardAdapter.
 */
package com.android.mms.ui.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.messaging.action.ReportAction;
import app.vcalendar.ParsedSmsInfo;
import app.tracking.TrackingKey;

import com.ixlalor.mms.R;
import com.ixlalor.mms.adapter.ReminderCardAdapter;

import java.util.ArrayList;

public class ReminderFragment extends Fragment {
    public ArrayList<ParsedSmsInfo> reminders;
    public ReminderCardAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reminders = (ArrayList<ParsedSmsInfo>) getArguments().getSerializable("FRAG_REMINDER_LIST");
        // Reports a reminder-view event once per fragment creation, not once per view creation.
        ReportAction.reportEvent(TrackingKey.TAG_SOIP_VIEW_REMINDER, TrackingKey.LABEL_SOIP_VIEW_REMINDERS, TrackingKey.VALUE_SOIP_FEATURE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reminder, container, false);
        RecyclerView recyclerView= rootView.findViewById(R.id.card_list);
        adapter = new ReminderCardAdapter(reminders);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setReverseLayout(false);
        // Stacking from the end keeps the cards against the bottom when they do not fill the list.
        layoutManager.setStackFromEnd(true);
        recyclerView.scrollToPosition(0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
        return rootView;
    }

}
