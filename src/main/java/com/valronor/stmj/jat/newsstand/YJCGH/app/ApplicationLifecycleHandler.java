/*
 * Tracks one foreground flag from activity lifecycle callbacks. JBSMApplication registers the
 * single enum instance at startup. Resume sets the flag, pause clears it, and the other callbacks
 * leave it untouched.
 */
package com.valronor.stmj.jat.newsstand.YJCGH.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Knows whether an activity of the app is in the foreground.
 */
public enum ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    private boolean isAppInForeground;

    public boolean isAppInForeground() {
        return isAppInForeground;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // When the app moves from one of its screens to another, the old screen pauses before the
        // new one resumes, so the flag ends up true again.
        isAppInForeground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isAppInForeground = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
