/*
 * Asks for fine location permission through Dexter, pairing a dialog shown on denial with an
 * optional caller listener.
 */
package com.ixlalor.pingplacepicker.helper;

import android.app.Activity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;
import com.ixlalor.pingplacepicker.R;

public final class PermissionsHelper {
    public static final PermissionsHelper INSTANCE = new PermissionsHelper();

    /**
     * The composite listener forwards each permission result to the denial dialog and, when it is
     * non-null, to basePermissionListener. The dialog uses the location title, message and icon
     * resources with a standard OK button.
     */
    public final void checkForLocationPermission(Activity activity, BasePermissionListener basePermissionListener) {
        DialogOnDeniedPermissionListener build = DialogOnDeniedPermissionListener.Builder.withContext(activity).withTitle(R.string.permission_fine_location_title).withMessage(R.string.permission_fine_location_message).withButtonText(android.R.string.ok).withIcon(R.drawable.ic_map_marker_radius_black_24dp).build();
        Dexter.withActivity(activity).withPermission("android.permission.ACCESS_FINE_LOCATION").withListener(basePermissionListener != null ? new CompositePermissionListener(build, basePermissionListener) : new CompositePermissionListener(build)).check();
    }
}
