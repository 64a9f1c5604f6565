/*
 * Gives picker components the hosting Activity and a way to show a tip built from two strings.
 */
package app.contacts.picker;

import android.app.Activity;

public interface ActivityHost {
    Activity getHostActivity();

    void showTips(String invalid_contacts_warning, String warning);
}
