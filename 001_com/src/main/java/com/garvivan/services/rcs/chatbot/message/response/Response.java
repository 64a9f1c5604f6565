/*
 * Holds an action and a reply as two independent public fields; nothing here requires exactly one
 * of them, or either, to be set.
 */
package com.garvivan.services.rcs.chatbot.message.response;

import app.messaging.common.text.TextBuilder;

import com.garvivan.services.rcs.chatbot.message.suggestions.actions.Action;
import com.garvivan.services.rcs.chatbot.message.suggestions.replies.Reply;

public class Response {
    public Action action;
    public Reply reply;

    public Action getAction() {
        return this.action;
    }

    public Reply getReply() {
        return this.reply;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    @Override
    public String toString() {
        // toString lists reply before action, the reverse of the field order.
        StringBuilder builder = TextBuilder.newBuilder("Response{reply=");
        builder.append(this.reply);
        builder.append(", action=");
        builder.append(this.action);
        builder.append('}');
        return builder.toString();
    }
}
