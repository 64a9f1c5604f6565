/*
 * Holds the layout of one card as three free strings: orientation, image alignment and width.
 * Values named in CardOrientation, ImageAlignment and CardWidth fit them, though no check is made
 * and null is kept as null.
 */
package com.garvivan.services.rcs.chatbot.message.richcard.singlecard;

import app.messaging.common.text.TextBuilder;

public class Layout {
    public String cardOrientation;
    /**
     * Same field name and type as the width in the carousel Layout.
     */
    public String cardWidth;
    public String imageAlignment;

    public String getCardOrientation() {
        return this.cardOrientation;
    }

    public String getCardWidth() {
        return this.cardWidth;
    }

    public String getImageAlignment() {
        return this.imageAlignment;
    }

    public void setCardOrientation(String cardOrientation) {
        this.cardOrientation = cardOrientation;
    }

    public void setCardWidth(String cardWidth) {
        this.cardWidth = cardWidth;
    }

    public void setImageAlignment(String imageAlignment) {
        this.imageAlignment = imageAlignment;
    }

    @Override
    public String toString() {
        // toString order is orientation, alignment, width, not the declaration order.
        StringBuilder builder = TextBuilder.newBuilder("Layout{cardOrientation=");
        builder.append(this.cardOrientation);
        builder.append(", imageAlignment=");
        builder.append(this.imageAlignment);
        builder.append(", cardWidth=");
        builder.append(this.cardWidth);
        builder.append('}');
        return builder.toString();
    }
}
