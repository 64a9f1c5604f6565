/*
 * Holds location values (latitude, longitude, map type) and two pairs of IMSI and phone number,
 * gathered through the nested Builder. Setters on the Builder store one value each and return the
 * Builder for chaining. build copies every builder field into a new instance through the private
 * constructor. Fields never set keep Java defaults: 0 for the numbers, null for the strings.
 */
package com.ixlalor.nms.servicenumber.model;

public class HeaderBuildData {
    public String getImsi1() {
        return mImsi1;
    }

    public String getImsi2() {
        return mImsi2;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public float getLongitude() {
        return mLongitude;
    }

    public int getMapType() {
        return mMapType;
    }

    public String getPhoneNumber1() {
        return mPhoneNumber1;
    }

    public String getPhoneNumber2() {
        return mPhoneNumber2;
    }

    /**
     * A Builder can be reused: each build copies its current values, so setter calls made after
     * build do not change objects already built.
     */
    public static class Builder {
        public float mLatitude;
        public float mLongitude;
        /**
         * Left at 0 if setMapType is never called; nothing here checks the range.
         */
        public int mMapType;
        public String mImsi1;
        public String mImsi2;
        public String mPhoneNumber1;
        public String mPhoneNumber2;

        public Builder setImsi1(String imsi1) {
            this.mImsi1 = imsi1;
            return this;
        }

        public Builder setImsi2(String imsi2) {
            this.mImsi2 = imsi2;
            return this;
        }

        public Builder setLatitude(float latitude) {
            this.mLatitude = latitude;
            return this;
        }

        public Builder setLongitude(float longitude) {
            this.mLongitude = longitude;
            return this;
        }

        public Builder setMapType(int mapType) {
            this.mMapType = mapType;
            return this;
        }

        public Builder setPhoneNumber1(String phoneNumber1) {
            this.mPhoneNumber1 = phoneNumber1;
            return this;
        }

        public Builder setPhoneNumber2(String phoneNumber2) {
            this.mPhoneNumber2 = phoneNumber2;
            return this;
        }

        /**
         * Copies all seven fields, so the result reflects the builder's state at this moment.
         */
        public HeaderBuildData build() {
            return new HeaderBuildData(this);
        }
    }

    public float mLatitude;
    public float mLongitude;
    public int mMapType;
    public String mImsi1;
    public String mImsi2;
    public String mPhoneNumber1;
    public String mPhoneNumber2;
    /**
     * Private, so instances can only be made through Builder.build.
     */
    private HeaderBuildData(Builder builder) {
        this.mLatitude = builder.mLatitude;
        this.mLongitude = builder.mLongitude;
        this.mMapType = builder.mMapType;
        this.mImsi1 = builder.mImsi1;
        this.mImsi2 = builder.mImsi2;
        this.mPhoneNumber1 = builder.mPhoneNumber1;
        this.mPhoneNumber2 = builder.mPhoneNumber2;
    }

}
