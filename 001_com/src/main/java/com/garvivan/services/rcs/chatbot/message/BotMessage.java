/*
 * Bundles a rich card message with a suggestion array; the fields are public and the accessors
 * only read or assign them, so nothing is checked or copied.
 */
package com.garvivan.services.rcs.chatbot.message;

import app.messaging.common.text.TextBuilder;

import com.garvivan.services.rcs.chatbot.message.richcard.RichCardMessage;
import com.garvivan.services.rcs.chatbot.message.suggestions.Suggestion;

import java.util.Arrays;

public class BotMessage {
    public RichCardMessage message;
    public Suggestion[] suggestions;

    public RichCardMessage getMessage() {
        return this.message;
    }

    public Suggestion[] getSuggestions() {
        return this.suggestions;
    }

    public void setMessage(RichCardMessage message) {
        this.message = message;
    }

    public void setSuggestions(Suggestion[] suggestions) {
        // The array reference is kept as passed, so later changes to the caller's array show up
        // here.
        this.suggestions = suggestions;
    }

    @Override
    public String toString() {
        StringBuilder builder = TextBuilder.newBuilder("BotMessage{message=");
        builder.append(this.message);
        builder.append(", suggestions=");
        // Arrays.toString prints each suggestion's own toString, or "null" when no array was set.
        builder.append(Arrays.toString(this.suggestions));
        builder.append('}');
        return builder.toString();
    }
}
