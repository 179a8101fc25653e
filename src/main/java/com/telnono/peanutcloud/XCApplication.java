/*
 * Publishes the running Application through the static instance field and registers
 * AppLifecycleTracker's activity callbacks when the process starts.
 */
package com.telnono.peanutcloud;

import android.app.Application;

import lifecycle.AppLifecycleTracker;

public class XCApplication extends Application {

    public static XCApplication instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(AppLifecycleTracker.callbacks);
    }

}
