package com.calrorix.sdk.yellow.entry;

import android.content.Context;

import com.calrorix.android.contacts.netparser.NumManager;

import java.util.ArrayList;
import java.util.List;

public class CallerIdItem {
    /**
     * The mark classifies the user can pick: system ones and the user's own, reloaded from the
     * SDK's database.
     */
    public static class MarkerData {
        private static final List<String> sClassifies = new ArrayList<String>();

        public static void reLoadMark(Context ctx) {
            // The classifies are read outside the lock, so readers are not held up by the
            // database.
            List<String> all = NumManager.getInstnace().getAllMarkClassifies();
            synchronized (sClassifies) {
                sClassifies.clear();
                sClassifies.addAll(all);
            }
        }

        public static List<String> getAllClassifiesList() {
            synchronized (sClassifies) {
                // A copy, so callers may iterate or change it while a reload runs.
                return new ArrayList<String>(sClassifies);
            }
        }
    }
}
