package com.ixlalor.nms.service.entity;

/** A picked place to be sent as a location message: coordinates, place name and address. */
public class LocationInfo {
    /**
     * Values are stored as given, with no range or null check.
     */
    public double latitude;
    public double longitude;
    public String name;
    public String address;

    public LocationInfo(double latitude, double longitude, String name, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
    }
}
