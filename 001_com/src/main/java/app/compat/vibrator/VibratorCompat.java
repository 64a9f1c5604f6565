/*
 * Applies a vibration effect code and returns the int result, choosing the route by SDK level and
 * CompatChecker.isSupported(). On Q or later with support, it calls the wrapper. On P, or on Q and
 * later without support, it reflectively calls setVibratorEffect(int) on Vibrator. Other levels
 * throw NotSupportedException.
 */
package app.compat.vibrator;

import android.os.Build;
import android.os.Vibrator;

import app.compat.error.NotSupportedException;

import app.core.util.CompatChecker;
import app.core.util.reflect.ClassLookup;
import app.core.util.reflect.ReflectMethods;

import com.ixlalor.inner.os.VibratorWrapper;

import java.lang.reflect.Method;

/**
 * 震动兼容类
 */
public class VibratorCompat {

    /**
     * 兼容高版本的震动效果参数
     */
    public static int setEffect(android.os.Vibrator vibrator, int effect) {
        //兼容Q上oem最顶层接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && CompatChecker.isSupported()) {
            return VibratorWrapper.setVibratorEffect(vibrator, effect);
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !CompatChecker.isSupported())
                || (Build.VERSION.SDK_INT == Build.VERSION_CODES.P)) {
            Class mVibratorClazz = ClassLookup.forName("android.os.Vibrator");
            // The lookup needs the int parameter type so that it finds the single-argument method.
            Method method = ReflectMethods.getMethod(mVibratorClazz, "setVibratorEffect", int.class);
            return (int) ReflectMethods.invoke(method, vibrator, effect);
        } else {
            //其他类型机型应触发异常
            throw new NotSupportedException("not Supported");
        }
    }

}
