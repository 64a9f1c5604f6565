/*
 * Shows a dialog listing the user's conversations so shared content can go to one of them, or to a
 * new message through the optional positive button. onAttach builds the conversation list data,
 * binds it to the loader and registers for contact changes. onCreateDialog builds the list and the
 * buttons and starts the loader. Loaded cursors arrive in onConversationDataLoaded, which feeds
 * the adapter and switches the empty view and title. Any dismissal finishes the host activity
 * unless the new-message button was pressed, and onDestroy undoes the registrations made in
 * onAttach.
 */
package com.android.mms.ui.conversationlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contact.TeddyContact;
import app.messaging.model.ComponentFactory;
import com.android.messages.datamodel.binding.ConversationLoader;
import app.conversation.list.ConversationInfo;

import com.android.mms.datamodel.data.ConversationListData;
import com.google.android.material.edgeeffect.SpringRelativeLayout;
import com.google.android.material.emptyview.EmptyPageView;
import com.ixlalor.mms.R;

public class ShareIntentFragment extends DialogFragment implements
        ConversationListData.Listener, TeddyContact.Listener, ShareIntentAdapter.ShareItemListener {
    /**
     * Implemented by the host activity. Item selection and both dialog buttons report the user's
     * choice through it.
     */
    public interface ShareCallbacks {
        public void onConversationSelected(ConversationInfo location);

        public void onNewMessageRequested();

        public void onCancel();
    }

    public RecyclerView recyclerView;
    public EmptyPageView emptyView;
    public ShareIntentAdapter adapter;
    public ShareCallbacks callbacks;
    /**
     * Set only by the new-message button and read in onDismiss, so that this path keeps the host
     * activity open.
     */
    public boolean newMessageRequested;
    public final ConversationLoader<ConversationListData> conversationLoader = new
            ConversationLoader<>(this);
    /**
     * Saved in onAttach, which runs before onCreateDialog, so the inflater and the dialog builder
     * there have a context.
     */
    public Activity activity;

    @Override
    public void onItemSelected(ConversationInfo location) {
        callbacks.onConversationSelected(location);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // The callbacks are stored only when the host activity implements ShareCallbacks.
        if (activity instanceof ShareCallbacks) {
            callbacks = (ShareCallbacks) activity;
        }
        this.activity = activity;
        // Create and bind the conversation list
        final ConversationListData conversationList = ComponentFactory.current().createConversationList(
                activity, this, true, false, ConversationListData.forType(7L));
        // The list data is bound here, before onCreateDialog prepares the loader and starts it.
        conversationLoader.bind(conversationList);
        // Paired with removeListener in onDestroy, so contact updates only reach this fragment
        // while it exists.
        TeddyContact.addListener(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Activity activity = this.activity;
        final LayoutInflater inflater = activity.getLayoutInflater();
        // No parent is given because the view becomes the dialog content through setView.
        final View view = inflater.inflate(R.layout.share_intent_conversation_list_view, null);

        emptyView = (EmptyPageView) view.findViewById(R.id.no_conversations_view);
        // Create view and adapter
        final LinearLayoutManager manager =
            new LinearLayoutManager(activity) {
                // Rows fill the list width and take their own height.
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    // Do not wrap content, fill up the width.
                    return new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            };
        // The loader is prepared and then started with this fragment's LoaderManager. Results come
        // back in onConversationDataLoaded.
        conversationLoader.prepare();
        conversationLoader.loaderHelper.start(LoaderManager.getInstance(this),
                conversationLoader);

        // The adapter starts with no cursor and gets one from swapCursor once data loads.
        adapter = new ShareIntentAdapter(activity, null, this);

        recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        final SpringRelativeLayout springLayout =
                (com.ixlalor.mms.widget.SpringRelativeLayout) view.findViewById(R.id.spring_layout);
        // The list is registered with the spring layout, and the edge effect factory it supplies
        // drives overscroll.
        springLayout.addSpringView(android.R.id.list);
        recyclerView.setEdgeEffectFactory(springLayout.createEdgeEffectFactory());

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(view)
                .setTitle(R.string.share_intent_activity_label);

        final Bundle args = getArguments();

        // With no arguments, or with hide_conv_button_key unset or false, the new-message button
        // is shown.
        if (args == null || !args.getBoolean("hide_conv_button_key")) {
            builder.setPositiveButton(R.string.share_new_message,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int button) {
                            // The flag is set before the callback, so the dismissal this click
                            // causes does not finish the activity.
                            newMessageRequested = true;
                            callbacks.onNewMessageRequested();
                        }
                    });
        }
        // Cancel leaves newMessageRequested false, so the dismissal that follows also finishes the
        // host activity.
        builder.setNegativeButton(R.string.share_cancel,  (dialog, which) -> callbacks.onCancel());
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TeddyContact.removeListener(this);
        conversationLoader.reset();
    }

    @Override
    public void onConversationDataLoaded(final ConversationListData data, final Cursor cursor) {
        conversationLoader.store(data);
        adapter.swapCursor(cursor);
        // The list counts as empty when the cursor is null or has no rows. For example, zero rows
        // shows the empty view and sets the title to no_messages_primary_hint, while five rows
        // hides it and restores the share label.
        final boolean empty = cursor == null || cursor.getCount() == 0;
        emptyView.setVisibility(!empty ? View.GONE : View.VISIBLE);
        // The title is only changed while a dialog exists.
        if (getDialog() != null) {
            getDialog().setTitle(empty ? R.string.no_messages_primary_hint :
                    R.string.share_intent_activity_label);
        }
    }

    @Override
    public void onLoadingChanged(final boolean enabled) {
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity is null once the fragment is detached, and then there is nothing to finish.
        if (!newMessageRequested) {
            Activity a = this.getActivity();
            if (a != null) a.finish();
        }
    }

    @Override
    public void onContactUpdated(TeddyContact contact) {
        if (contact != null) {
            final String destination = contact.number;
            // The contact's number is mapped to a row. A negative position means no row matches,
            // and nothing is redrawn.
            final int position = adapter.positionOf(destination);
            if (position >= 0)
                adapter.notifyItemChanged(position);
        }
    }
}
