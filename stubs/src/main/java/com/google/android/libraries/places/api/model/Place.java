// Stand-in for the Google Places SDK (com.google.android.libraries.places:places), which can't be
// had here. Only the members that the app calls; a place picker supplies the values.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public abstract class Place {

    public abstract String getName();

    public abstract String getAddress();

    public abstract String getPhoneNumber();

    public abstract LatLng getLatLng();
}
