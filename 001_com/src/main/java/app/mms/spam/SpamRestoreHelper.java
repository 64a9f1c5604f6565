package app.mms.spam;

import android.net.Uri;

import app.nms.NmsHelper;

public class SpamRestoreHelper {
    public static final Uri providerUri = Uri
            .parse("content://com.android.mms.NmsSpamMessageRestoreProvider");

    public static final Uri restoreUri = providerUri.buildUpon().appendPath("restore").build();

    /**
     * The action is compared against NmsHelper.textMimePrefix exactly; a null action returns
     * false.
     */
    public static boolean isRestoreAction(String action) {
        return NmsHelper.textMimePrefix.equals(action);
    }

	/**
	 * True if the phone number is a name with "Network" and a no-break space as prefix.
	 */
	public static boolean isNetworkLabel(String phoneNumber) {
		// The separator must be U+00A0, so "Network " followed by an ordinary space does not
		// match.
		return phoneNumber != null
				&& phoneNumber.startsWith("Network\u00a0");
	}
}
