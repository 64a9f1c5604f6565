package com.ixlalor.pingplacepicker.model;

import com.squareup.moshi.Json;

import java.util.List;

/** A photo reference of a Places search result, with its size and the credits it must show. */
public final class Photo {
    private final int height;
    @Json(name = "html_attributions")
    private final List<String> htmlAttributions;
    @Json(name = "photo_reference")
    private final String photoReference;
    private final int width;

    public Photo(int height, List<String> htmlAttributions, String photoReference, int width) {
        this.height = height;
        this.htmlAttributions = htmlAttributions;
        this.photoReference = photoReference;
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public List<String> getHtmlAttributions() {
        return htmlAttributions;
    }

    public String getPhotoReference() {
        return photoReference;
    }

    public int getWidth() {
        return width;
    }
}
