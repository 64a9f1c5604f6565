package app.duo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.log.Logger;

import com.ixlalor.mms.R;

/**
 * Tells the user that Google Duo is installed but turned off, and offers its app settings page,
 * where it can be turned on again.
 */
public class DuoEnablePrompt {

    public static void show(final Activity activity) {
        // The null listener makes Cancel only dismiss the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.duo_disabled_message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.duo_open_settings, (dialog, which) -> {
                    // Opens the system's app details page of the package named here, where the
                    // user can turn the app back on.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", "com.google.android.apps.tachyon", null));
                    // Some devices have no such settings screen. The dialog then just closes, and
                    // the failure is logged.
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.e("DuoCall_TAG", "No app details settings", e);
                    }
                })
                .show();
    }
}
