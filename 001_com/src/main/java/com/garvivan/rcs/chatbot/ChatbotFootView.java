/*
 * Footer row for the chatbot list; it shows one line of text that describes the loading state.
 */
package com.garvivan.rcs.chatbot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalor.mms.R;

public class ChatbotFootView extends LinearLayout {

    /**
     * Footer states passed to setLoadStatus; ChatbotListAdapter starts at FOOT_STATUS_INIT.
     */
    public static final int FOOT_STATUS_INIT = 0;
    public static final int FOOT_STATUS_LOADING = 1;
    public static final int FOOT_STATUS_NO_DATA = 2;
    public static final int FOOT_STATUS_ERROR = 3;

    public TextView mStatusView;

    public ChatbotFootView(Context context) {
        this(context, null);
    }

    public ChatbotFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // inflate with attachToRoot set to true adds the layout to this view and returns this
        // view, so findViewById searches the new children for the status text.
        mStatusView = (TextView) inflater.inflate(R.layout.chatbot_list_foot, this, true)
                .findViewById(R.id.loadmore);
    }

    /**
     * Each of the four known states shows the text with its own message. Any other value, for
     * example 4 or -1, hides the text while the footer itself stays visible.
     */
    public void setLoadStatus(int footStatus) {
        switch (footStatus) {
            case FOOT_STATUS_INIT:
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText(R.string.rcs_load_more_chatbot);
                break;
            case FOOT_STATUS_NO_DATA:
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText(R.string.rcs_load_no_more_chatbot);
                break;
            case FOOT_STATUS_LOADING:
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText(R.string.rcs_loading_chatbot);
                break;
            case FOOT_STATUS_ERROR:
                mStatusView.setVisibility(View.VISIBLE);
                mStatusView.setText(R.string.rcs_load_more_chatbot_error);
                break;
            default:
                mStatusView.setVisibility(View.GONE);
                break;
        }
    }
}
