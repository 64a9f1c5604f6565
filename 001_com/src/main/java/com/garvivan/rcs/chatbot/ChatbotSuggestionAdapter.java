/*
 * Adapter for a list of chatbot suggestion chips. Each row shows the display text of one
 * Suggestion and passes the tapped Suggestion to a SuggestionClickListener.
 */
package com.garvivan.rcs.chatbot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvivan.rcs.view.ChatbotCardView;
import com.garvivan.services.rcs.chatbot.message.suggestions.Suggestion;
import com.ixlalor.mms.R;

import java.util.List;

public class ChatbotSuggestionAdapter extends RecyclerView.Adapter<ChatbotSuggestionAdapter.SuggestionHolder> {

    /**
     * Used as given; the adapter keeps the caller's list, so getItemCount and clicks see any later
     * changes to it.
     */
    public List<Suggestion> suggestions;
    public ChatbotCardView.SuggestionClickListener mListener;

    public ChatbotSuggestionAdapter(List<Suggestion> list) {
        suggestions = list;
    }

    @Override
    public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.chatbot_suggestion_list_item_view, parent, false);
        return new SuggestionHolder(view);
    }

    public void setListener(ChatbotCardView.SuggestionClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onBindViewHolder(SuggestionHolder holder, int position) {
        Suggestion suggestion = suggestions.get(position);
        // The reply text is used first, then the action text. If both are null, setText is not
        // called for this row.
        if (suggestion.getReply() != null) {
            holder.suggestion.setText(suggestion.getReply().getDisplayText());
        } else if (suggestion.getAction() != null) {
            holder.suggestion.setText(suggestion.getAction().getDisplayText());
        }
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public class SuggestionHolder extends RecyclerView.ViewHolder {
        public TextView suggestion;
        public SuggestionHolder(View itemView) {
            super(itemView);
            suggestion = (TextView) itemView.findViewById(R.id.tv_item_suggestion);
            suggestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is read at click time, so setListener can be called after rows are
                    // bound. The position is looked up when the tap happens, not when the row is
                    // bound.
                    if (mListener != null) {
                        mListener.onActionClick(suggestions.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
