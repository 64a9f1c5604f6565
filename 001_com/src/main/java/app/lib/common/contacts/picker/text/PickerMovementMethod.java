package app.lib.common.contacts.picker.text;

import android.text.method.LinkMovementMethod;

/**
 * Lets the links of a text (the guide's network-message terms) be tapped.
 */
public class PickerMovementMethod extends LinkMovementMethod {
    private static PickerMovementMethod sInstance;

    public static PickerMovementMethod getInstance() {
        // One instance is shared by every text view that uses it.
        if (sInstance == null) {
            sInstance = new PickerMovementMethod();
        }
        return sInstance;
    }
}
