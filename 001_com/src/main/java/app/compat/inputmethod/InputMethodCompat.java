/*
 * Returns the visible height of the input method window through one of two routes, chosen by SDK
 * level and CompatChecker.isSupported(). On Q or later with support, it calls the wrapper. On P,
 * or on Q and later without support, it reflectively calls getInputMethodWindowVisibleHeight. Any
 * other level throws NotSupportedException.
 */
package app.compat.inputmethod;

import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import app.compat.error.NotSupportedException;

import app.core.util.CompatChecker;
import app.core.util.reflect.ReflectMethods;

import com.ixlalor.inner.view.inputmethod.InputMethodManagerWrapper;

import java.lang.reflect.Method;

/**
 * 输入法兼容类
 */
public class InputMethodCompat {

    /**
     * 获取输入法窗口可见高度
     */
    public static int getWindowVisibleHeight(@NonNull InputMethodManager inputMethodManager) {
        //兼容Q上oem顶层接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && CompatChecker.isSupported()) {
            return InputMethodManagerWrapper.getInputMethodWindowVisibleHeight(inputMethodManager);
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !CompatChecker.isSupported())
                || (Build.VERSION.SDK_INT == Build.VERSION_CODES.P)) {
            // The method is looked up by name with no parameter types, and the result is unboxed
            // from Integer.
            Method method = ReflectMethods.getMethod(InputMethodManager.class, "getInputMethodWindowVisibleHeight");
            return (Integer) ReflectMethods.invoke(method, inputMethodManager);
        } else {
            //其他类型机型应触发异常
            throw new NotSupportedException("not Supported");
        }
    }
}
