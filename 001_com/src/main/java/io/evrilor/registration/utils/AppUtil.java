package io.evrilor.registration.utils;

import io.evrilor.soip.android.sdk.visualization.LogUtility;
import android.content.Context;

import io.evrilor.registration.constants.AppConstants;
import io.evrilor.registration.registration.RegisterHelper;
import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public class AppUtil {

  /**
   * Gives a phone number in its full international form with a plus ("98765 43210" on an Indian
   * SIM gives "+919876543210"), the form the server and the stored registration use. Anything that
   * is not a plain number (a sender mask such as "VM-INBOX") or fails to parse is returned as is.
   */
  public static String getMaskFromPhoneNumber(String phoneNumber, Context context) {
    if (phoneNumber == null || !phoneNumber.matches(AppConstants.Regex.NUMERIC)) {
      return phoneNumber;
    }
    try {
      PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);
      return phoneUtil.format(phoneUtil.parse(phoneNumber, RegisterHelper.getCountryCode(context).toUpperCase()),
          PhoneNumberUtil.PhoneNumberFormat.E164);
    } catch (NumberParseException e) {
      LogUtility.printStackTrace(e);
      return phoneNumber;
    }
  }
}
