package com.ixlalor.pingplacepicker.model;

import com.squareup.moshi.Json;

import java.util.List;

/** One place of a Places search response. */
public final class SimplePlace {
    public Geometry geometry;
    public String name;
    public List<Photo> photos;
    @Json(name = "place_id")
    public String placeId;
    public List<String> types;
    public String vicinity;
    @Json(name = "formatted_address")
    public String formattedAddress;
}
