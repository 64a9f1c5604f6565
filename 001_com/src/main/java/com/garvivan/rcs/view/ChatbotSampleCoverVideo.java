package com.garvivan.rcs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** The video player of a chatbot card; its cover is the card's image, set through the option builder. */
public class ChatbotSampleCoverVideo extends StandardGSYVideoPlayer {

    public ChatbotSampleCoverVideo(Context context) {
        super(context);
    }

    /**
     * The (Context, AttributeSet) constructor is the one layout inflation calls, so keep it.
     */
    public ChatbotSampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
