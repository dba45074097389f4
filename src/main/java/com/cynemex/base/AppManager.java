/*
 * Keeps a process-wide stack of open activities and finishes them one at a time, by class, or all
 * at once. The stack is static and is created lazily by pushActivity, so it stays null until the
 * first push. Callers push an activity when it starts and remove or finish it when it goes away,
 * and currentActivity reports the top entry. Apart from pushActivity and currentActivity, the
 * methods expect at least one push to have happened. isAppInBackground does not use the stack; it
 * asks ActivityManager about this package's process.
 */
package com.cynemex.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.cynemex.base.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AppManager {
    /**
     * Every caller shares it through the single instance; entries keep push order, so the most
     * recent push is on top.
     */
    private static Stack<Activity> activityStack;
    private static AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * 添加指定的Activity到堆栈中
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前的Activity
     */
    public Activity currentActivity() {
        // Returns null both before any push and after the stack has been emptied.
        return activityStack == null || activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 关闭当前的Activity
     */
    public void finishCurrentActivity() {
        // Expects a non-empty stack, since lastElement needs at least one entry.
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 关闭指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // The entry is removed before finish() so the stack stops listing an activity that is
            // being torn down.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 移除指定的Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    /**
     * 关闭指定类的所有Activity
     */
    public void finishActivitiesByClass(Class<?> cls) {
        // 遍历副本，关闭时会从堆栈中移除
        for (Activity act : new ArrayList<Activity>(activityStack)) {
            // The class must match exactly, so instances of subclasses of cls are not finished.
            if (act.getClass().equals(cls)) {
                finishActivity(act);
            }
        }
    }

    /**
     * 关闭所有的Activity
     */
    public void finishAllActivities() {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        // finish() alone does not take entries off the stack, so clearing afterwards leaves it
        // empty.
        activityStack.clear();
    }

    /**
     * 关闭所有的Activity并结束应用
     */
    public void restartApp(Context context) {
        try {
            finishAllActivities();
            // The process is ended right after the activities are finished, and any exception on
            // the way is swallowed.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
        }
    }

    /**
     * 判断当前APP是否处于后台
     */
    public static boolean isAppInBackground(Context context) {
        boolean isAppInBackground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : appProcesses) {
            // Only the entry whose process name equals the package name counts; if none matches,
            // the result stays false.
            if (processInfo.processName.equals(context.getPackageName())) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    isAppInBackground = true;
                    Logger.info("" + processInfo.processName);
                } else {
                    Logger.info("" + processInfo.processName);
                }
                break;
            }
        }
        return isAppInBackground;
    }
}
