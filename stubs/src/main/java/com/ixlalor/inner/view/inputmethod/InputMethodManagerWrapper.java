// Stand-in for the device vendor's framework library (com.ixlalor.inner), which can't be had here:
// its wrapper of the input method manager's visible window height, asked of the platform's manager.
package com.ixlalor.inner.view.inputmethod;

import android.view.inputmethod.InputMethodManager;

import app.core.util.reflect.ReflectMethods;

public class InputMethodManagerWrapper {

    public static int getInputMethodWindowVisibleHeight(InputMethodManager manager) {
        return (Integer) ReflectMethods.invoke(
                ReflectMethods.getMethod(InputMethodManager.class, "getInputMethodWindowVisibleHeight"), manager);
    }
}
