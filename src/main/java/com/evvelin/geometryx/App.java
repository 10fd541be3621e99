/*
 * Wraps the base context with LocaleHelper.applyLocale when it is attached, applies the locale
 * again in onCreate and after each configuration change, and installs a process-wide uncaught
 * exception handler during startup.
 */
package com.evvelin.geometryx;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import unnamed.CustomizedExceptionHandler;

public class App extends Application {
    /**
     * Applies the locale override to the base context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.applyLocale(base));
    }

    /**
     * Re-applies the locale when the configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.applyLocale(this);
    }

    @Override
    public void onCreate() {
        // The handler is set before super.onCreate, so an exception thrown in the rest of
        // application startup already reaches it.
        Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler("/storage/emulated/0/"));
        super.onCreate();
        LocaleHelper.applyLocale(this);
    }
}
