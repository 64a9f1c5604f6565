package app.mms.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.ixlalor.mms.R;

/**
 * Dialogs shared by the list screens.
 */
public class DialogHelper {

    /**
     * Tells the user that the action needs the messaging permissions (contacts, SMS), with a
     * button to the app's settings page where they can be granted.
     */
    public static void showPermissionDialog(final Activity activity) {
        // Cancel has no listener, so it only dismisses. Settings opens this app's own details page
        // through a package: URI of its package name.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.required_permissions_title)
                .setMessage(R.string.required_permissions_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.required_permissions_settings, (dialog, which) ->
                        activity.startActivity(new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .show();
    }
}
