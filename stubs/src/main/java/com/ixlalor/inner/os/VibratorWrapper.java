// Stand-in for the device vendor's framework library (com.ixlalor.inner), which can't be had here:
// its wrapper of the vendor's vibrator call, which it makes on the platform's Vibrator.
package com.ixlalor.inner.os;

import android.os.Vibrator;

import app.core.util.reflect.ReflectMethods;

public class VibratorWrapper {

    public static int setVibratorEffect(Vibrator vibrator, int effect) {
        return (int) ReflectMethods.invoke(
                ReflectMethods.getMethod(Vibrator.class, "setVibratorEffect", int.class), vibrator, effect);
    }
}
