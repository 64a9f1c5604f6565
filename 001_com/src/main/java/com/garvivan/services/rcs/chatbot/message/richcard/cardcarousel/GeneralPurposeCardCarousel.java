/*
 * Groups several content entries under one carousel layout; the layout here is the carousel Layout
 * type, which holds only a card width.
 */
package com.garvivan.services.rcs.chatbot.message.richcard.cardcarousel;

import app.messaging.common.text.TextBuilder;

import com.garvivan.services.rcs.chatbot.message.richcard.Content;

import java.util.Arrays;

public class GeneralPurposeCardCarousel {
    /**
     * Array order is kept as given and no copy is made; Arrays.toString prints entries in that
     * order, or "null" if unset.
     */
    public Content[] content;
    public Layout    layout;

    public Content[] getContent() {
        return this.content;
    }

    public Layout getLayout() {
        return this.layout;
    }

    public void setContent(Content[] content) {
        this.content = content;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    @Override
    public String toString() {
        StringBuilder builder = TextBuilder.newBuilder("GeneralPurposeCardCarousel{layout=");
        builder.append(this.layout);
        builder.append(", content=");
        builder.append(Arrays.toString(this.content));
        builder.append('}');
        return builder.toString();
    }
}
