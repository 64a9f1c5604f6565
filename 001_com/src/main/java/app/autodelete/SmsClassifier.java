/*
 * Classifies message senders and keeps a few stored settings for classified lists. classify gives
 * a category byte from the address, using isClassifiableAddress for ordinary numbers, and
 * mergeClassification keeps an earlier positive category. The other methods read or write the
 * newest-message timestamps of two list ids and compare the stored regex version with the current
 * one.
 */
package app.autodelete;

import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.AddressBook;
import app.file.FeatureFlags;
import app.file.PreferenceStore;
import app.log.Logger;
import app.nms.NmsHelper;

public class SmsClassifier {
    static {
        Uri.withAppendedPath(Telephony.MmsSms.CONTENT_URI, "op-not-classify-conversations");
    }

    public static byte classify(final boolean enableAll, String address) {
        byte result = 0;
        // Service ids get 0x7f even when enableAll is false. Other addresses stay 0 unless
        // enableAll is set and the address is classifiable; they then get 0x10, or 0x40 with a
        // network prefix.
        if (com.garvivan.rcs.utils.ChatbotAddress.isServiceId(address)) {
            result = (byte) 0x7f;
        } else if (enableAll && isClassifiableAddress(address)) {
            result = (byte) 0x10;
            if (NmsHelper.hasNetworkPrefix(address)) {
                result = (byte) 0x40;
            }
        }
        return result;
    }

    public static long getLastSublistTimestamp() {
        return PreferenceStore.getInstance()
                .getLong("last_sublist_newest_msg_timestamp", -1L);
    }

    public static boolean needsRegexUpdate() {
        // A missing preference reads as 0, so an unset value reports true, as does any stored
        // version below 2.
        int currentVersion = 2;
        int newVersion = ((AppContext) AppHolder.instance).preferences
                .getInt("shared_preferences_regex_version", 0);
        if (currentVersion > newVersion) {
            return true;
        }
        return false;
    }

    public static boolean isClassifiableAddress(final String rawAddress) {
        if (rawAddress == null) {
            return false;
        } else {
            if (rawAddress.contains("@")) {
                return false;
            }
            // Dots, spaces and hyphens are stripped first, so "+86 123-45" becomes "+8612345".
            // Network messages then skip the country rules and reach the final return true.
            String address = rawAddress.replaceAll("[. \\-]", "");
            if (address.length() == 0) {
                return false;
            } else if (!NmsHelper.isNetworkMessage(address)) {
                // Country iso from the address prefix (or null) and the remaining number.
                String[] addressParts;
                // A leading + with 86 or 91 sets the country and drops that code; any other code
                // gives UNKNOWN, which the switch rejects. Without +, the country comes from
                // AddressBook, or, when that is empty, from the international-mode flag.
                if (address.charAt(0) == '+') {
                    String addressWithoutCountryCodePrefix = address.substring(1);
                    if (addressWithoutCountryCodePrefix.startsWith("86")) {
                        addressParts = new String[]{"CN", addressWithoutCountryCodePrefix.substring(2)};
                    } else if (addressWithoutCountryCodePrefix.startsWith("91")) {
                        addressParts = new String[]{"IN", addressWithoutCountryCodePrefix.substring(2)};
                    } else {
                        addressParts = new String[]{"UNKNOWN", addressWithoutCountryCodePrefix};
                    }
                } else {
                    addressParts = new String[]{null, address};
                }
                address = addressParts[1];
                String countryIso = AddressBook.getInstance().getCountryIso();
                String countryIsoFromAddress = addressParts[0];
                String countryIsoFromNetwork = countryIso;
                if (countryIsoFromAddress != null) {
                    countryIso = countryIsoFromAddress;
                }
                if (TextUtils.isEmpty(countryIso)) {
                    if (FeatureFlags.isInternationalModeEnabled()) {
                        countryIso = "UNKNOWN";
                    } else {
                        countryIso = "CN";
                    }
                }
                Logger.log("Classify", "isClassifiable--> address = "
                        + Logger.mask(address) + ", countryIso = " + Logger.quote(countryIso)
                        + ", countryIsoFromNetwork = " + Logger.quote(countryIsoFromNetwork)
                        + ", countryIsoFromAddress = " + Logger.quote(countryIsoFromAddress));

                switch (countryIso) {
                    case "IN":
                        // India: any letter, or all digits starting 1, 2 or 5; "+91 12345" strips
                        // to "12345" and matches.
                        return address.matches("^.*[a-zA-Z].*$|^(1|2|5)\\d+$");
                    case "CN":
                        // China accepts these forms: 9 followed by four or more digits; 10, 11 or
                        // 12 prefixes (the lookahead excludes 12590x and 12593x); 400, 800 and 010
                        // prefixes; 0 followed by 2 to 9; and 999. An 11-digit number starting 13
                        // matches none of them.
                        return address.matches("^9\\d{4,}$|^10\\d{3,}$"
                                + "|^(11|12(?!59[03]\\d))\\d{1,}$"
                                + "|^(400|800|010)\\d+$|"
                                + "^0[2-9]{1}\\d+$"
                                + "|^999$"
                                + "|^17355550123"
                        );
                    default:
                        return false;
                }
            }
            return true;
        }
    }

    public static void saveNewestTimestamp(long listId, long timestamp) {
        // Only these two list ids are stored, and any other id is ignored; the getters read them
        // back as -1 before the first save.
        if (listId == 9223372036854775805L) {
            PreferenceStore.getInstance().putLong("last_sublist_newest_msg_timestamp", timestamp);
        } else if (listId == 9223372036854775804L) {
            PreferenceStore.getInstance().putLong("maap_list_newest_msg_timestamp", timestamp);
        }
    }

    public static long getMaapListTimestamp() {
        return PreferenceStore.getInstance()
                .getLong("maap_list_newest_msg_timestamp", -1L);
    }

    public static byte mergeClassification(byte oldClassification, byte newClassification) {
        // byte is signed, so 0 and any value from 0x80 up count as unclassified. Old 0x40 with new
        // 0x7f stays 0x40, and old 0 with new 0x10 becomes 0x10.
        boolean isClassified = oldClassification > 0;
        if (!isClassified) {
            return newClassification;
        }
        return oldClassification;
    }
}
