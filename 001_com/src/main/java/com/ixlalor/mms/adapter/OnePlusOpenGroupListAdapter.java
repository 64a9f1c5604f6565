/*
 * Renders the items list in a RecyclerView. Each row is an inflated PersonItemView, and binding
 * resolves the participant at that position through ComponentFactory.current() into a
 * ParticipantDataResult that the view displays. The raw-typed onBindViewHolder casts the holder
 * and forwards to the typed overload, so every holder must come from createGroupViewHolder. items
 * is a public field assigned directly, and nothing here calls a notify method when it changes.
 */
package com.ixlalor.mms.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.messaging.model.ComponentFactory;
import app.conversation.list.GroupParticipant;
import app.conversation.list.ParticipantDataResult;

import com.android.mms.ui.PersonItemView;
import com.ixlalor.mms.R;

import java.util.List;

/**
 * Adapter that lists group participants as person items.
 */

public class OnePlusOpenGroupListAdapter extends RecyclerView.Adapter {

    // The participants to be rendered in the list.
        public List<GroupParticipant> items;

        /**
         * The layout's root must be a PersonItemView, or the cast fails; icon clicks are left
         * enabled.
         */
        public GroupViewHolder createGroupViewHolder(ViewGroup parent) {
            // Create a GroupViewHolder with a PersonItemView.
            PersonItemView personItemView = (PersonItemView)
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.people_list_item_view,
                            parent, false);
            personItemView.setIconClickHandlerDisabled(false);
            return new GroupViewHolder(personItemView);
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((GroupViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGroupViewHolder(parent);
        }

        public static class GroupViewHolder extends RecyclerView.ViewHolder {
            public PersonItemView personView;

            public GroupViewHolder(PersonItemView itemView) {
                super(itemView);
                personView = itemView;
            }
        }

        /**
         * Needs a non-null items list and an in-range position, which getItemCount ensures for
         * positions the RecyclerView requests.
         */
        public void onBindViewHolder(GroupViewHolder viewHolder, int position) {
            final GroupParticipant participant = items.get(position);
            // Bind the recipient's information to the list item view.
            final ParticipantDataResult result =
                    ComponentFactory.current().resolve(participant);
            viewHolder.personView.bind(result);
        }

}
