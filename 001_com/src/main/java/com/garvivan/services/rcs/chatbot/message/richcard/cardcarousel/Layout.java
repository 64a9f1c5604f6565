/*
 * Holds the card width for a whole carousel as a free string; the CardWidth constants are values
 * it can take, but any string or null is stored and printed as is.
 */
package com.garvivan.services.rcs.chatbot.message.richcard.cardcarousel;

import app.messaging.common.text.TextBuilder;

public class Layout {
    public String cardWidth;

    public String getCardWidth() {
        return this.cardWidth;
    }

    public void setCardWidth(String cardWidth) {
        this.cardWidth = cardWidth;
    }

    @Override
    public String toString() {
        StringBuilder builder = TextBuilder.newBuilder("Layout{cardWidth=");
        builder.append(this.cardWidth);
        builder.append('}');
        return builder.toString();
    }
}
