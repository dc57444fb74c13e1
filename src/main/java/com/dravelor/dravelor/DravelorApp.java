/*
 * Keeps the running Application in a static field when it is created, so code without a Context
 * can fetch one.
 */
package com.dravelor.dravelor;

import android.app.Application;
import android.content.Context;

public class DravelorApp extends Application {
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
