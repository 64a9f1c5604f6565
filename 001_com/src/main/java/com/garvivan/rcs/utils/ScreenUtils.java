package com.garvivan.rcs.utils;

import android.content.res.Resources;

/** Screen measures in pixels, from the system's display metrics. */
public final class ScreenUtils {
    private ScreenUtils() {}

    public static int dip2px(float dip) {
        // The system's density is used, not the app's, and the result is rounded: 10 dip at
        // density 2.75 is 27.5, giving 28 px.
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
