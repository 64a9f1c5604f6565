/*
 * Keeps one network-permission flag, false by default, in step across its own static field,
 * Updater's enabled state and DataBus.sIsAllowAccessNet.
 */
package com.calrorix.sdk.yellow;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.sdk.yellow.update.Updater;

public class CtaDataBus {
    public static void setNetworkAccessible(boolean isNetworkAccessible) {
        sIsNetworkAccessible = isNetworkAccessible;
        Updater.enable(sIsNetworkAccessible);
        DataBus.sIsAllowAccessNet = sIsNetworkAccessible;
    }

    public static boolean sIsNetworkAccessible = false;
}
