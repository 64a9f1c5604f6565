package com.garvivan.services.rcs.contact;

import android.content.Context;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garvivan.services.rcs.exception.RcsPermissionDeniedException;

import java.util.Locale;

/**
 * Turns phone numbers and tel:/sip: URIs into the ContactId form that the stack uses: separators
 * removed, and national numbers put in E.164 form with the SIM's country where it is known.
 */
public final class ContactUtil {

    /**
     * Volatile so the double-checked locking below never hands out a half-built instance.
     */
    public static volatile ContactUtil sInstance;

    public final Context mContext;

    private ContactUtil(Context context) {
        // The application context is held so that a singleton never keeps an activity alive. The
        // passed context is used only when no application context exists.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The first caller's context wins, and later contexts are ignored.
     */
    public static ContactUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ContactUtil.class) {
                if (sInstance == null) {
                    sInstance = new ContactUtil(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * @throws IllegalArgumentException when the text is not a phone number
     * @throws RcsPermissionDeniedException when the SIM country may not be read
     */
    public ContactId formatContact(String contact) throws RcsPermissionDeniedException {
        // Example: "(650) 555-1234" becomes "6505551234". With SIM country "us" it then becomes
        // "+16505551234".
        String number = PhoneNumberUtils.stripSeparators(contact);
        if (TextUtils.isEmpty(number) || !PhoneNumberUtils.isGlobalPhoneNumber(number)) {
            throw new IllegalArgumentException("Not a phone number: " + contact);
        }
        // Numbers already in international form skip the SIM lookup, so they need no telephony
        // permission.
        if (!number.startsWith("+")) {
            String country;
            try {
                TelephonyManager tm = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // With no telephony service or no SIM country, the number is kept in national
                // form.
                country = tm == null ? null : tm.getSimCountryIso();
            } catch (SecurityException e) {
                throw new RcsPermissionDeniedException(e.getMessage());
            }
            if (!TextUtils.isEmpty(country)) {
                String e164 = PhoneNumberUtils.formatNumberToE164(number,
                        country.toUpperCase(Locale.US));
                // A number that cannot be put in E.164 form for that country is kept as stripped.
                if (e164 != null) {
                    number = e164;
                }
            }
        }
        return new ContactId(number);
    }

    /**
     * Reads the number of a tel: or sip: URI (the user part before any '@' or ';').
     */
    public ContactId uriToContactId(String uri) throws RcsPermissionDeniedException {
        String number = Uri.parse(uri).getSchemeSpecificPart();
        if (number == null) {
            throw new IllegalArgumentException("Not a contact URI: " + uri);
        }
        int end = number.length();
        // Cuts at whichever of '@' or ';' comes first. Example: "tel:+15551234567;ext=2" gives
        // "+15551234567".
        for (char stop : new char[] {'@', ';'}) {
            int index = number.indexOf(stop);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        return formatContact(number.substring(0, end));
    }
}
