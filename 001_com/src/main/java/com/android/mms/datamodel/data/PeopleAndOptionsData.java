package com.android.mms.datamodel.data;

import android.content.Context;

/**
 * Data of a conversation's people-and-options screen: the conversation and the self (SIM) it uses.
 */
public class PeopleAndOptionsData {
    public interface Listener {
    }

    public final String conversationId;
    /**
     * The self id is a number, while the conversation id stays a string.
     */
    public final long selfId;
    public final Context context;
    public final Listener listener;

    public PeopleAndOptionsData(String conversationId, long selfId, Context context, Listener listener) {
        this.conversationId = conversationId;
        this.selfId = selfId;
        this.context = context;
        this.listener = listener;
    }
}
