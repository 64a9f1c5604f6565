// Stand-in for the PingPlacePicker library's picker screen (see PingPlacePicker): it returns the
// device's last known location, with its street address when the platform's geocoder has one, or
// cancels when no location is known.
package com.ixlalor.pingplacepicker;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.content.Intent;

import java.io.IOException;
import java.util.List;

public class PlacePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Location location = lastKnownLocation();
        if (location == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra(PingPlacePicker.EXTRA_LAT, location.getLatitude());
            data.putExtra(PingPlacePicker.EXTRA_LNG, location.getLongitude());
            data.putExtra(PingPlacePicker.EXTRA_ADDRESS, addressOf(location));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private String addressOf(Location location) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> found = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() || found.get(0).getMaxAddressLineIndex() < 0
                    ? "" : found.get(0).getAddressLine(0);
        } catch (IOException e) {
            return "";
        }
    }
}
