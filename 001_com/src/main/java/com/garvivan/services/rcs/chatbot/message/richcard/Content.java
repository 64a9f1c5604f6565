/*
 * Holds one card's content: optional media, a title, a description and the suggestions shown with
 * it. The same type serves a single card and each entry of a carousel, as both card classes
 * reference it. toString nests the media's own text first.
 */
package com.garvivan.services.rcs.chatbot.message.richcard;

import app.messaging.common.text.TextBuilder;

import com.garvivan.services.rcs.chatbot.message.suggestions.Suggestion;

import java.util.Arrays;

public class Content {
    public String description;
    public CardMedia media;
    public Suggestion[] suggestions;
    public String title;

    public String getDescription() {
        return this.description;
    }

    public CardMedia getMedia() {
        return this.media;
    }

    public Suggestion[] getSuggestions() {
        return this.suggestions;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMedia(CardMedia media) {
        this.media = media;
    }

    public void setSuggestions(Suggestion[] suggestions) {
        // Stores the caller's array itself, not a copy.
        this.suggestions = suggestions;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        StringBuilder builder = TextBuilder.newBuilder("Content{media=");
        builder.append(this.media);
        builder.append(", title='");
        // The title and description come out in single quotes; the quote closing each value is
        // passed together with the next label.
        TextBuilder.append(builder, this.title, '\'', ", description='");
        TextBuilder.append(builder, this.description, '\'', ", suggestions=");
        builder.append(Arrays.toString(this.suggestions));
        builder.append('}');
        return builder.toString();
    }
}
