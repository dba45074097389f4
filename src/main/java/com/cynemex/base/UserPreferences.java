/*
 * Singleton over the SharedPreferences file named "user", which holds the user's points, nickname
 * and token. Each getter and setter opens the file through the context most recently passed to
 * getInstance. Every setter writes with commit(), which saves synchronously before returning.
 */
package com.cynemex.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户相关配置工具类
 */
public class UserPreferences {
    private static UserPreferences instance;
    private boolean initialized = false;
    private static Context appContext;
    private String cachedNickName;

    /**
     * A private constructor ensures no external classes can instantiate.
     */
    private UserPreferences() {
    }

    public static UserPreferences getInstance(Context context) {
        // Overwritten on every call, even when the instance already exists, so the latest caller's
        // context is the one used.
        appContext = context;
        if (instance == null) {
            synchronized (UserPreferences.class) {
                if (instance == null) {
                    instance = new UserPreferences();
                }
            }
        }
        return instance;
    }

    public String getUserPoints() {
        SharedPreferences mySharedPreference = appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Points are stored as a string, and "0" is returned when none has been stored.
        return mySharedPreference.getString("userPoints", "0");
    }

    public void setUserPoints(String userPoints) {
        SharedPreferences mySharedPreference = appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreference.edit();
        editor.putString("userPoints", userPoints);
        // commit() writes to disk before returning.
        editor.commit();
    }

    public String getNickName() {
        SharedPreferences mySharedPreference = appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        // Returns an empty string when no nickname has been stored.
        return mySharedPreference.getString("nickName", "");
    }

    public void setNickName(String nickName) {
        SharedPreferences mySharedPreference = appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreference.edit();
        editor.putString("nickName", nickName);
        editor.commit();
    }

    public String getUserToken() {
        SharedPreferences sp = appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        return sp.getString("", "");
    }

    public void setUserToken(String token) {
        SharedPreferences mySharedPreference = appContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreference.edit();
        editor.putString("", token);
        editor.commit();
    }

}
