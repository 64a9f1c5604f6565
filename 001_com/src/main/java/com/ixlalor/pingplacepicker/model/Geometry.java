package com.ixlalor.pingplacepicker.model;

/** The "geometry" of a Places search result: where the place is. */
public final class Geometry {
    private final Location location;

    public Geometry(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
