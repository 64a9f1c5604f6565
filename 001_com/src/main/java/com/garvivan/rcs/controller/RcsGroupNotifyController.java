/*
 * Keeps one process-wide map from a group id to a notification time, shared through the lazily
 * created instance.
 */
package com.garvivan.rcs.controller;

import java.util.HashMap;

public class RcsGroupNotifyController {
    public static RcsGroupNotifyController instance;

    public synchronized static RcsGroupNotifyController getInstance() {
        if (instance == null) {
            instance = new RcsGroupNotifyController();
        }
        return instance;
    }

    /**
     * Only getInstance is synchronized; the map itself is accessed without locking.
     */
    public HashMap<Long, Long> mGroupNoifyTimeMap = new HashMap<Long, Long>();

    public void addGroupNotifyTime(long groupId, long time) {
        mGroupNoifyTimeMap.put(groupId, time);
    }

    /**
     * Returns -1 when the id is absent or maps to null.
     */
    public long getGroupNotifyTime(long gotupId) {
        if (mGroupNoifyTimeMap.containsKey(gotupId)) {
            Long notifyTime = mGroupNoifyTimeMap.get(gotupId);
            if (notifyTime != null) {
                return notifyTime;
            }
        }
        return -1;
    }
}
