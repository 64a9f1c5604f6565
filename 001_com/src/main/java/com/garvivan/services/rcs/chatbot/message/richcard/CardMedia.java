/*
 * Describes a card's media: the main file's URL, content type and size, a thumbnail with the same
 * three values, a height string and a content description. All values are stored as given, and
 * toString writes them on one line in an order of its own, not the declaration order.
 */
package com.garvivan.services.rcs.chatbot.message.richcard;

import app.messaging.common.text.TextBuilder;

public class CardMedia {
    public String contentDescription;
    /**
     * Height is free text; any string can be stored, including names outside the Height constants.
     */
    public String height;
    public String mediaContentType;
    /**
     * An int that stays 0 when never set, so an unset size and a size of zero print the same.
     */
    public int mediaFileSize;
    public String mediaUrl;
    public String thumbnailContentType;
    public int thumbnailFileSize;
    public String thumbnailUrl;

    public String getContentDescription() {
        return this.contentDescription;
    }

    public String getHeight() {
        return this.height;
    }

    public String getMediaContentType() {
        return this.mediaContentType;
    }

    public int getMediaFileSize() {
        return this.mediaFileSize;
    }

    public String getMediaUrl() {
        return this.mediaUrl;
    }

    public String getThumbnailContentType() {
        return this.thumbnailContentType;
    }

    public int getThumbnailFileSize() {
        return this.thumbnailFileSize;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setMediaContentType(String mediaContentType) {
        this.mediaContentType = mediaContentType;
    }

    public void setMediaFileSize(int mediaFileSize) {
        this.mediaFileSize = mediaFileSize;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setThumbnailContentType(String thumbnailContentType) {
        this.thumbnailContentType = thumbnailContentType;
    }

    public void setThumbnailFileSize(int thumbnailFileSize) {
        this.thumbnailFileSize = thumbnailFileSize;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public String toString() {
        StringBuilder builder = TextBuilder.newBuilder("CardMedia{mediaUrl='");
        // Each TextBuilder.append call is given the field, the quote that closes it and the label
        // of the next field, so quoted values and labels alternate.
        TextBuilder.append(builder, this.mediaUrl, '\'', ", mediaContentType='");
        TextBuilder.append(builder, this.mediaContentType, '\'', ", mediaFileSize=");
        builder.append(this.mediaFileSize);
        builder.append(", height=");
        // Height is written without quotes, unlike the other strings in this output.
        builder.append(this.height);
        builder.append(", thumbnailUrl='");
        TextBuilder.append(builder, this.thumbnailUrl, '\'', ", thumbnailContentType='");
        TextBuilder.append(builder, this.thumbnailContentType, '\'', ", thumbnailFileSize=");
        builder.append(this.thumbnailFileSize);
        builder.append(", contentDescription='");
        // The description is appended directly and closed by the quote on the next line.
        builder.append(this.contentDescription);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}
