package com.calrorix.android.contacts.netparser.model;

/**
 * A group-buying deal of a merchant; endTime is in seconds.
 */
public class DealItem {
    /**
     * Seconds, so multiply by 1000 before comparing with System.currentTimeMillis().
     */
    public long endTime;

    public long getEndTime() {
        return endTime;
    }
}
