/*
 * Holds a single card and a carousel in two separate fields. Nothing here enforces that only one
 * is set: both may be filled or both left null, and toString prints both, with "null" for an empty
 * one.
 */
package com.garvivan.services.rcs.chatbot.message.richcard;

import app.messaging.common.text.TextBuilder;

import com.garvivan.services.rcs.chatbot.message.richcard.cardcarousel.GeneralPurposeCardCarousel;
import com.garvivan.services.rcs.chatbot.message.richcard.singlecard.GeneralPurposeCard;

public class RichCardMessage {
    public GeneralPurposeCard generalPurposeCard;
    public GeneralPurposeCardCarousel generalPurposeCardCarousel;

    public GeneralPurposeCard getGeneralPurposeCard() {
        return this.generalPurposeCard;
    }

    public GeneralPurposeCardCarousel getGeneralPurposeCardCarousel() {
        return this.generalPurposeCardCarousel;
    }

    /**
     * Setting the single card leaves the carousel field untouched, and the carousel setter
     * likewise leaves this one alone.
     */
    public void setGeneralPurposeCard(GeneralPurposeCard generalPurposeCard) {
        this.generalPurposeCard = generalPurposeCard;
    }

    public void setGeneralPurposeCardCarousel(GeneralPurposeCardCarousel generalPurposeCardCarousel) {
        this.generalPurposeCardCarousel = generalPurposeCardCarousel;
    }

    @Override
    public String toString() {
        // The single card is written before the carousel.
        StringBuilder builder = TextBuilder.newBuilder("RichCardMessage{generalPurposeCard=");
        builder.append(this.generalPurposeCard);
        builder.append(", generalPurposeCardCarousel=");
        builder.append(this.generalPurposeCardCarousel);
        builder.append('}');
        return builder.toString();
    }
}
