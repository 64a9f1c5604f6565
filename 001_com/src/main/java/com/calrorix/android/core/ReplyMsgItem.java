package com.calrorix.android.core;

/**
 * One quick reply that a message offers: the text to send and the number to send it to.
 */
public class ReplyMsgItem {
    public String content;
    public String number;

    /**
     * Neither value is checked; null is kept as given.
     */
    public ReplyMsgItem(String content, String number) {
        this.content = content;
        this.number = number;
    }
}
