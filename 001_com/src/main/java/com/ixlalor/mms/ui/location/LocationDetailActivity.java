package com.ixlalor.mms.ui.location;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.android.mms.ui.BugleActionBarActivity;
import com.ixlalor.mms.R;
import com.ixlalor.mms.location.LocationDetailFragment;

import java.util.Locale;

/**
 * Shows a shared location (name, address, coordinates); tapping it opens a maps app at that
 * place.
 */
public class LocationDetailActivity extends BugleActionBarActivity {
    @Override
    public int getContentViewRes() {
        return R.layout.location_detail_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on the first create. After a recreate the fragment manager restores the fragment,
        // and adding it again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.location_fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.location_fragment_container, new LocationDetailFragment()).commit();
        }
        final Intent intent = getIntent();
        final String name = intent.getStringExtra("location_name");
        // A missing extra reads as 0, so the coordinates then show as 0.000000, 0.000000.
        final double latitude = intent.getDoubleExtra("location_latitude", 0);
        final double longitude = intent.getDoubleExtra("location_longitude", 0);
        ((TextView) findViewById(R.id.location_name)).setText(name);
        ((TextView) findViewById(R.id.location_address)).setText(intent.getStringExtra("location_address"));
        TextView coordinates = findViewById(R.id.location_coordinates);
        // Six decimals, so 48.1 shows as 48.100000.
        coordinates.setText(String.format(Locale.US, "%.6f, %.6f", latitude, longitude));
        findViewById(R.id.location_detail).setOnClickListener(v -> {
            // Locale.US keeps a dot as the decimal separator, since a comma would break the geo
            // URI. The encoded name is added in parentheses as the pin label.
            Uri geo = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f", latitude, longitude,
                    latitude, longitude) + (name != null ? "(" + Uri.encode(name) + ")" : ""));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, geo));
            } catch (ActivityNotFoundException e) {
                // No maps app: the details stay on screen.
            }
        });
    }
}
