/*
 * Pairs one content entry with a single-card layout; the Layout used is this package's type with
 * orientation, width and alignment, not the carousel one.
 */
package com.garvivan.services.rcs.chatbot.message.richcard.singlecard;

import app.messaging.common.text.TextBuilder;

import com.garvivan.services.rcs.chatbot.message.richcard.Content;

public class GeneralPurposeCard {
    public Content content;
    public Layout  layout;

    public Content getContent() {
        return this.content;
    }

    public Layout getLayout() {
        return this.layout;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    @Override
    public String toString() {
        // Layout is printed before content, so its settings lead the line.
        StringBuilder builder = TextBuilder.newBuilder("GeneralPurposeCard{layout=");
        builder.append(this.layout);
        builder.append(", content=");
        builder.append(this.content);
        builder.append('}');
        return builder.toString();
    }
}
