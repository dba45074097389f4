/*
 * App-wide SharedPreferences store. init builds the single instance from the application context,
 * and the methods read and write strings, the token, and objects as fastjson text under caller
 * keys. It also sets the JPush alias. getInstance returns null until init has run.
 */
package com.cynemex.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用级的键值存储（SharedPreferences），保存token、配置、缓存的json等
 */
public class SdkInitializer {
    private static final String PREFS_NAME = "cynemex_sdk";
    private static final String KEY_TOKEN = "token";

    private static SdkInitializer instance;

    private final Context context;
    private final SharedPreferences prefs;

    private SdkInitializer(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // Each call replaces the instance; the application context avoids keeping an activity
        // alive.
        instance = new SdkInitializer(app != null ? app : context);
    }

    public static SdkInitializer getInstance() {
        return instance;
    }

    Context getContext() {
        return context;
    }

    /**
     * 未保存过时返回""
     */
    public String getString(String key) {
        // Missing keys read as "" rather than null, so callers need no null check.
        return prefs.getString(key, "");
    }

    /**
     * value为null时删除
     */
    public void putString(String key, String value) {
        if (value == null) {
            // apply writes in the background and does not report failure; once the key is removed,
            // later reads give "".
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void save(String key, String value) {
        putString(key, value);
    }

    /**
     * 字符串按原样保存（已是json），其他对象用fastjson序列化
     */
    public void putJson(String key, Object value) {
        if (value == null || value instanceof String) {
            // A String is taken to be JSON already and stored without quoting; null removes the
            // key.
            putString(key, (String) value);
        } else {
            putString(key, JSON.toJSONString(value));
        }
    }

    /**
     * 读出json并解析为指定类型，没有或解析失败时返回null
     */
    public <T> T getBean(String key, Class<T> clazz) {
        String json = getString(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Malformed JSON or a type mismatch is logged and turned into null, the same result as
            // a missing key.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Logger.error("SdkInitializer --- 解析" + key + "失败: " + e);
            return null;
        }
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return getBean(key, clazz);
    }

    /**
     * 没有token时返回null
     */
    public String getToken() {
        String token = prefs.getString(KEY_TOKEN, null);
        // An empty saved token counts as none, so callers see null.
        return TextUtils.isEmpty(token) ? null : token;
    }

    /**
     * token为null时清除
     */
    public void saveToken(String token) {
        putString(KEY_TOKEN, token);
    }

    /**
     * 设置极光推送别名，""表示清除
     */
    public void setAlias(String alias) {
        // Passes the alias straight to JPushInterface.setAlias, along with the stored application
        // context.
        JPushInterface.setAlias(context, alias, null);
    }
}
