/*
 * Represents a date range parsed from text of the form start-end, with each side formatted as
 * yyyy.MM.dd, converting both ends to epoch milliseconds. The end is pushed forward one day so
 * that the last day counts, and isExpired checks the current time against the stored range.
 */
package com.calrorix.android.data.bubbleAction;

import android.text.TextUtils;
import android.util.Log;

import com.calrorix.android.utils.Debug;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AvailablePeriod {
  public static final String TAG = "AvailablePeriod";

  public String strValue;

  public long startDate;

  public long endDate;

  /**
   * Returns null for empty input or an unparseable date. Only ParseException is caught, so input
   * with no dash fails on the second index.
   */
  public static AvailablePeriod from(String strValue) {
    if (TextUtils.isEmpty(strValue)) {
      return null;
    }
    String[] mSpStr = strValue.split("-");

    try {
      long startDate = parse(mSpStr[0]);
      // the end day is inclusive, so the period lasts until the start of the following day
      long endDate = parse(mSpStr[1]) + (24 * 60 * 60 * 1000);

      AvailablePeriod availablePeriod = new AvailablePeriod();
      availablePeriod.strValue = strValue;
      availablePeriod.startDate = startDate;
      availablePeriod.endDate = endDate;

      return availablePeriod;
    } catch (ParseException e) {
      if (Debug.DEBUG) {
        Log.e(TAG, "Parse date from string to long failed. e: " + e);
      }
      return null;
    }
  }

  public static long parse(String dateStr) throws ParseException {
    // Each call creates a fresh formatter and parses in the default time zone, giving local
    // midnight. SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next
    // month.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ROOT);
    Date date = dateFormat.parse(dateStr);
    return date.getTime();
  }

  /**
   * The period also counts as expired before it starts, and at the exact start instant. At exactly
   * endDate it is still valid.
   */
  public boolean isExpired() {
    long now = System.currentTimeMillis();
    return (startDate >= now || now > endDate);
  }

  @Override
  public String toString() {
    return strValue;
  }

}
