/*
 * Keeps one static IPlaneTicket callback and forwards flight lookups to it; getPlaneTicketInfo
 * returns null when the flight number is empty or no callback is set.
 */
package com.calrorix.sdk.inter;

import android.text.TextUtils;

public class PlaneTicketUtil {

    public static IPlaneTicket mPlaneTicketCallback;

    public static void setPlaneTicketCallback(IPlaneTicket callback) {
        mPlaneTicketCallback = callback;
    }

    public static void removePlaneTicketCallback() {
        mPlaneTicketCallback = null;
    }

    public static PlaneTicketInfo getPlaneTicketInfo(String flightNumber) {
        if (!(TextUtils.isEmpty(flightNumber) || mPlaneTicketCallback == null)) {
            return mPlaneTicketCallback.getPlaceTicketInfo(flightNumber);
        }
        return null;
    }

}
