package app.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import java.io.File;

/**
 * Debug-only settings: the RCS server address that replaces the default one, an address that
 * replaces message senders, and switches that force region-dependent features on. Addresses are
 * kept in the app's preferences, so they hold across restarts until reset.
 */
public final class DebugServerConfig {
    private static final String TAG = "DebugServerConfig";
    public static final String KEY_SERVER = "debug_rcs_server_address";
    public static final String KEY_OVERRIDE_ADDRESS = "debug_override_address";
    public static final String KEY_FORCE_IDENTIFY_SMS = "debug_force_identify_sms";

    /** Debug handling of contact numbers. */
    public static boolean debugEnabled;
    /** Treats the device as being in India for the region checks. */
    public static boolean forceIndiaRegion;
    /** Runs the India SMS engine for every address. */
    public static boolean indiaOverride;

    private DebugServerConfig() {
    }

    /** The debug RCS server address, or null when the default server is used. */
    public static String getServer() {
        return PreferenceStore.getInstance().getString(KEY_SERVER, null);
    }

    public static void setServer(final String address) {
        PreferenceStore.getInstance().putString(KEY_SERVER, address);
    }

    /** Sets the server address that a debug intent hands in. */
    public static void setServerAddress(final String address) {
        setServer(address);
    }

    public static void resetServer() {
        // Storing null removes the key, so getServer falls back to its null default.
        PreferenceStore.getInstance().putString(KEY_SERVER, null);
    }

    /** The address that replaces a message's sender in debug builds; null when none is set. */
    public static String getOverrideAddress() {
        return PreferenceStore.getInstance().getString(KEY_OVERRIDE_ADDRESS, null);
    }

    public static boolean isIdentifySmsForced() {
        return PreferenceStore.getInstance().getBoolean(KEY_FORCE_IDENTIFY_SMS, false);
    }

    /**
     * Reads only the in-memory switch. It is not stored in preferences, so it is off again after
     * the process restarts.
     */
    public static boolean isIndia() {
        return forceIndiaRegion;
    }

    /** Writes a received network message to the log. */
    public static void record(final Object message) {
        Log.d(TAG, "received " + message);
    }

    /** Hands a finished method trace on: the trace stays in place and its path is logged. */
    public static void upload(final File traceFile) {
        // The file is only measured for the log line; a missing file logs 0 bytes.
        Log.i(TAG, "trace " + traceFile.getAbsolutePath() + " (" + traceFile.length() + " bytes)");
    }

    /** Asks for the RCS server address to use. */
    public static void showCustomizeDialog(final Activity activity) {
        final EditText input = new EditText(activity);
        // Shows the current address, or an empty field when the default server is in use.
        input.setText(getServer());
        new AlertDialog.Builder(activity)
                .setTitle("RCS server address")
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    final String address = input.getText().toString().trim();
                    // A blank entry returns to the default server instead of storing an empty
                    // address.
                    if (TextUtils.isEmpty(address)) {
                        resetServer();
                    } else {
                        setServer(address);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Shows the debug switches. */
    public static void open(final Activity activity) {
        final PreferenceStore prefs = PreferenceStore.getInstance();
        // The order here must match the item labels and the indexes read back in the OK handler.
        final boolean[] checked = {forceIndiaRegion, indiaOverride, debugEnabled, isIdentifySmsForced()};
        new AlertDialog.Builder(activity)
                .setTitle("Debug options")
                .setMultiChoiceItems(new String[]{"Force India region", "India SMS engine for all senders",
                        "Debug contact lookup", "Force SMS identification"}, checked,
                        (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Changes apply only on OK; cancel leaves every switch as it was. The first
                    // three switches live only in memory, while the last one is stored in
                    // preferences.
                    forceIndiaRegion = checked[0];
                    indiaOverride = checked[1];
                    debugEnabled = checked[2];
                    prefs.putBoolean(KEY_FORCE_IDENTIFY_SMS, checked[3]);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
