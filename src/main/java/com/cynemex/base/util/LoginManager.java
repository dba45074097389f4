/*
 * Static login helpers. The app registers its login and home activity classes. hasToken decides
 * login state from the token stored by SdkInitializer, and requireLogin and the start methods send
 * the user to those activities.
 */
package com.cynemex.base.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

/**
 * 登录状态与登录页/首页的跳转
 */
public final class LoginManager {
    private static Class<?> loginActivity;
    private static Class<?> homeActivity;
    private static boolean loggedIn;
    private static String token;

    private LoginManager() {
    }

    public static void setLoginActivity(Class<?> cls) {
        loginActivity = cls;
    }

    public static void setHomeActivity(Class<?> cls) {
        homeActivity = cls;
    }

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 只记在内存中；请求用的token由SdkInitializer.saveToken保存
     */
    public static void setToken(String value) {
        token = value;
    }

    public static boolean hasToken() {
        // getInstance is null until SdkInitializer.init runs, and that case counts as having no
        // token.
        SdkInitializer sdk = SdkInitializer.getInstance();
        return sdk != null && !TextUtils.isEmpty(sdk.getToken());
    }

    public static boolean isTokenEmpty() {
        return !hasToken();
    }

    /**
     * 已登录返回true；否则跳到登录页并返回false
     */
    public static boolean requireLogin(FragmentActivity activity) {
        // Example: with no saved token, the user is sent to the login page and the caller gets
        // false, so it can abandon the guarded action.
        if (hasToken()) {
            return true;
        }
        startLoginActivity(activity);
        return false;
    }

    /**
     * 打开登录页，并清空当前任务栈（被踢下线、退出登录）
     */
    public static void startLoginActivity(Activity activity) {
        if (activity == null || loginActivity == null) {
            Logger.error("LoginManager --- 未设置登录页");
            return;
        }
        Intent intent = new Intent(activity, loginActivity);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so pressing back on the
        // login page does not return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void startHomeActivity(Activity activity) {
        if (activity == null || homeActivity == null) {
            Logger.error("LoginManager --- 未设置首页");
            return;
        }
        Intent intent = new Intent(activity, homeActivity);
        // CLEAR_TOP with SINGLE_TOP closes the activities above an existing home activity and
        // reuses it instead of creating a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
