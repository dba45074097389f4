/*
 * Holds the app-wide configuration as a lazily created singleton. load parses an XML file with
 * XmlConfigParser. When the file has a config root, load replaces the in-memory copy and also
 * stores it as JSON under the "android_config" key of SdkInitializer. getConfig falls back to that
 * stored JSON when nothing has been loaded in this process, so a config survives restarts.
 */
package com.elsara.taxicommon.helper.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.SdkInitializer;
import com.elsara.taxicommon.data.entity.MyConfig;

import java.io.File;
import java.io.FileInputStream;

public class ConfigManager {
    private static ConfigManager instance;

    private MyConfig config;
    private XmlConfigParser parser;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();

                }
            }
        }
        return instance;
    }

    /**
     * 从指定路径读取配置文件
     */
    public void load(Context context, String path) {
        try {
            File file = new File(path);
            // A missing file is silently ignored and the current config is kept.
            if (file.exists()) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    parser = new XmlConfigParser();
                    MyConfig parsed = parser.parse(fis);
                    if (parsed != null) { // 没有config根元素时保留原有配置
                        config = parsed;
                        SdkInitializer.getInstance().putString("android_config", JSONObject.toJSONString(config));
                        Logger.debug("------------" + config.toString());
                    }
                }
            }
        } catch (Exception e) {
            // Any read or parse error is only logged, and the previous config stays in place.
            Logger.error("" + e.getMessage());
        }
    }

    /**
     * 从字符串中读取配置信息
     */
    public void loadFromPrefs() {
        String json = SdkInitializer.getInstance().getString("android_config");
        if (!TextUtils.isEmpty(json))
            try {
                config = JSONObject.parseObject(json, MyConfig.class);
            } catch (Exception e) {
                Logger.error("ParseUtils --- 解析出现异常！");
            }
    }

    /**
     * Returns null when nothing was loaded and the stored JSON is absent or fails to parse.
     */
    public MyConfig getConfig() {
        if (config == null) {
            loadFromPrefs();
        }
        return config;
    }
}
