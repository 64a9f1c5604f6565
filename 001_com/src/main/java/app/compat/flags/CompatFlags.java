/*
 * Holds a static flag that the static initializer sets to 2, whatever the SDK level or
 * CompatChecker result is.
 */
package app.compat.flags;

import android.os.Build;

import app.core.util.CompatChecker;

/**
 * 兼容flag参数类
 */
public class CompatFlags {

    //oem设定flag的兼容值
    public static int flag;

    static {
        //两种情况取值相同
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && CompatChecker.isSupported()) {
            flag = 2;
        } else {
            flag = 2;
        }
    }
}
