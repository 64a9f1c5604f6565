/*
 * Reads and writes one boolean setting, kept as text in the value column of the row whose key is
 * ServiceActivated at Constants.CONST_RCS_SETTING_URI, and starts a service by its explicit
 * component name. The getter and setter use the same URI, column and selection, so a value written
 * as "true" or "false" reads back as that boolean.
 */
package com.garvivan.services.rcs.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.garvivan.services.rcs.constant.Constants;

public class RcsEnableUtils {

    /**
     * Starts at false and stays false when the cursor is null, has no rows, or holds any text
     * other than "true" in some letter case. Only the first row is read, so "TRUE" gives true and
     * "1" gives false.
     */
    public static boolean getRCSEnableStatus(Context context) {

        boolean rcsEnable = false;
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            String[] projection = new String[] {
                "value"
            };
            cursor = resolver.query(Constants.CONST_RCS_SETTING_URI, projection,
                    "key = ?", new String[] {
                        "ServiceActivated"
                    }, null);
            if (cursor != null && cursor.moveToFirst()) {
                rcsEnable = Boolean.parseBoolean(cursor.getString(0));
            }
            LogHelper.i("RCSEnable status is " + rcsEnable);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.i("get RCSEnable status fail " + rcsEnable);
        } finally {
            // The cursor is closed in finally, so it is released on the exception path as well.
            if (cursor != null) {
                cursor.close();
            }
        }
        return rcsEnable;
    }

    public static void setRCSEnable(Context context, boolean enable) {
        try {
            ContentResolver mResolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("value", String.valueOf(enable));
            int ret = mResolver.update(Constants.CONST_RCS_SETTING_URI, values,
                    "key = ?", new String[] {
                        "ServiceActivated"
                    });
            // Success means exactly one row changed. Zero rows (for example when no row has the
            // key) or several rows are logged as a failure, and the caller gets no result in
            // either case.
            if (ret == 1) {
                LogHelper.i("setRCSEnable success");
            } else {
                LogHelper.i("setRCSEnable fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the two methods above, nothing here is caught, so an exception from startService
     * reaches the caller.
     */
    public static void startService(Context context) {
        String className = "com.garvivan.rcs" + ".service.StartService";
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.garvivan.rcs", className));
        context.startService(intent);
    }
}
