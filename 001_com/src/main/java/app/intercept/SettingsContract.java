/*
 * Gives the settings table URI, rebuilt from getMessagesUri on every call whatever the telephony
 * flag says, and its two-column projection.
 */
package app.intercept;

import android.net.Uri;

public class SettingsContract implements InterceptUris {

    public static final Uri getSettingsUri() {
        return InterceptUris.getMessagesUri().buildUpon().appendPath("settings").build();
    }

    public static final String[] settingsProjection = new String[]{"intercept_switch_name", "intercept_switch"};
}
