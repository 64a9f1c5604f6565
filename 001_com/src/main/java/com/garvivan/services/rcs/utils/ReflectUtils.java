/*
 * Asks the platform class android.util.OpFeatures, through reflection, whether each of three
 * feature flags is supported. The class and its isSupport(int[]) method are loaded on first use
 * and cached in the two static fields that all three queries share. Each query then reads a static
 * int constant by name and passes it as the only element of an int array. Any exception, such as a
 * missing class, method or field, leaves the result false.
 */
package com.garvivan.services.rcs.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {

    public static Class sOPFeatures;

    public static Method sIsSupport;

    public static boolean isUst() {
        boolean support = false;
        try {
            // Both cached values are reloaded if either one is null. Invoke is reached only after
            // both lookups succeed, so it never runs with a half-filled pair.
            if (sOPFeatures == null || sIsSupport == null) {
                sOPFeatures = Class.forName("android.util.OpFeatures");
                sIsSupport = sOPFeatures.getDeclaredMethod("isSupport", int[].class);
                sIsSupport.setAccessible(true);
            }

            Field field = sOPFeatures.getDeclaredField("OP_FEATURE_UST_MODE");
            field.setAccessible(true);
            // The outer Object[] is the argument list for invoke, and the int[] is its single
            // argument. The null receiver treats isSupport as static. A null or non-boolean result
            // throws at the cast, is caught, and leaves false.
            support = (boolean) sIsSupport.invoke(null, new Object[] {
                new int[] {
                    field.getInt(null)
                }
            });
        } catch (Exception e) {
            LogHelper.e("Failed to call OpFeatures", e);
        }

        return support;
    }

    public static boolean isUstEc() {
        boolean support = false;
        try {
            if (sOPFeatures == null || sIsSupport == null) {
                sOPFeatures = Class.forName("android.util.OpFeatures");
                sIsSupport = sOPFeatures.getDeclaredMethod("isSupport", int[].class);
                sIsSupport.setAccessible(true);
            }
            Field field = sOPFeatures.getDeclaredField("OP_FEATURE_UST_EC");
            field.setAccessible(true);
            support = (boolean)sIsSupport.invoke(null, new Object[] {
                new int[] {
                    field.getInt(null)
                }
            });
        } catch (Exception e) {
            LogHelper.e("ReflectUtils get isUstEc error.");
        }
        return support;
    }

    public static boolean isUstMaap() {
        boolean support = false;

        try {
            if (sOPFeatures == null || sIsSupport == null) {
                sOPFeatures = Class.forName("android.util.OpFeatures");
                sIsSupport = sOPFeatures.getDeclaredMethod("isSupport", int[].class);
                sIsSupport.setAccessible(true);
            }
            Field field = sOPFeatures.getDeclaredField("OP_FEATURE_UST_MAAP");
            field.setAccessible(true);
            support = (boolean) sIsSupport.invoke(null, new Object[] {
                    new int[] {
                            field.getInt(null)
                    }});
        } catch (Exception e) {
            LogHelper.e("ReflectUtils get isUstMaap error.");
        }

        return support;
    }
}
