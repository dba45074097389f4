/* Stand-in for the Baidu Navi SDK's BNaviSettingManager (not served by any registry): only what the app calls. */
package com.baidu.navisdk.adapter;

/** The navigation engine's settings: kept as set. */
public class BNaviSettingManager {
    /**
     * Stored only; the Navi SDK applies these to navigation.
     */
    static int dayNightMode;
    static int showTotalRoadConditionBar;
    static int voiceMode;
    static int powerSaveMode;
    static int realRoadCondition;

    public static void setDayNightMode(int mode) {
        dayNightMode = mode;
    }

    public static void setShowTotalRoadConditionBar(int mode) {
        showTotalRoadConditionBar = mode;
    }

    public static void setVoiceMode(int mode) {
        voiceMode = mode;
    }

    public static void setPowerSaveMode(int mode) {
        powerSaveMode = mode;
    }

    public static void setRealRoadCondition(int mode) {
        realRoadCondition = mode;
    }
}
