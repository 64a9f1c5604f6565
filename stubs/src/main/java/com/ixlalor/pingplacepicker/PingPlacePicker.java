// Stand-in for the PingPlacePicker library's entry (com.rtchagas:pingplacepicker, served only by JitPack,
// not Maven Central), whose model classes the app bundles. The real picker asks Google's Places web
// service for places near the user, which can't be had here; this picker offers the device's own
// current location (PlacePickerActivity), so no API key is used.
package com.ixlalor.pingplacepicker;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

public final class PingPlacePicker {
    static final String EXTRA_LAT = "ping_place_lat";
    static final String EXTRA_LNG = "ping_place_lng";
    static final String EXTRA_ADDRESS = "ping_place_address";

    private PingPlacePicker() {
    }

    public static class IntentBuilder {
        public String androidApiKey;
        public String mapsApiKey;

        public IntentBuilder setAndroidApiKey(String key) {
            androidApiKey = key;
            return this;
        }

        public IntentBuilder setMapsApiKey(String key) {
            mapsApiKey = key;
            return this;
        }

        public Intent build(Activity activity) {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }

    /** The place the picker returned in its result. */
    public static Place getPlace(Intent data) {
        final double lat = data.getDoubleExtra(EXTRA_LAT, 0);
        final double lng = data.getDoubleExtra(EXTRA_LNG, 0);
        final String address = data.getStringExtra(EXTRA_ADDRESS);
        // Name and phone number are always empty in this stub, while the library returns the place
        // the user picked from Google's Places service.
        return new Place() {
            @Override
            public String getName() {
                return "";
            }

            @Override
            public String getAddress() {
                return address;
            }

            @Override
            public String getPhoneNumber() {
                return "";
            }

            @Override
            public LatLng getLatLng() {
                return new LatLng(lat, lng);
            }
        };
    }
}
