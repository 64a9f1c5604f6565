package com.ixlalor.pingplacepicker.model;

/** A point of a Places search result ("lat", "lng"). */
public final class Location {
    /**
     * Degrees, as the Places response gives them.
     */
    private final double lat;
    private final double lng;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
