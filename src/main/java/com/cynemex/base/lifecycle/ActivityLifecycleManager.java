/*
 * Process-wide listener for every activity's lifecycle. It passes each created activity to
 * AppManager.pushActivity and each destroyed one to removeActivity. It also counts activities that
 * are started but not yet stopped, to tell whether the app is in the foreground. register must be
 * called with the Application before any of this runs.
 */
package com.cynemex.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cynemex.base.AppManager;

/**
 * 监听所有Activity的生命周期：维护AppManager的Activity栈，记录应用是否在前台
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifecycleManager instance = new ActivityLifecycleManager();

    private Application application;
    private int startedCount;

    private ActivityLifecycleManager() {
    }

    public static ActivityLifecycleManager getInstance() {
        return instance;
    }

    public void register(Application app) {
        // Registering the same Application twice would deliver every callback twice and
        // double-count starts, so that case is ignored.
        if (app == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        // The count is reset because starts seen under the old Application have no matching stops
        // here.
        startedCount = 0;
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 是否有处于可见状态（已start）的Activity
     */
    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppManager.getInstance().pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero so that a stop without a counted start, such as one from before
        // registration, cannot push the count negative.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppManager.getInstance().removeActivity(activity);
    }
}
