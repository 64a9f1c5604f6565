/*
 * Hands this application to AppInitializer and runs init once, when the process is created.
 */
package com.cytanix.ted.number;

import android.app.Application;

import app.recognition.sdk.AppInitializer;

public class SamplesApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.getInstance(this).init();
    }
}
