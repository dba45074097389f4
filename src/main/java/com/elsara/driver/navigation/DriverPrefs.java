/*
 * Stores driver settings in SharedPreferences, and keeps a running order count and income as
 * strings in SdkInitializer's store. Most settings live in the "DConfig" file, but the
 * screen-no-sleep flag uses a file named after its own key. Every setter commits synchronously and
 * returns whether the write succeeded. Getters fall back to defaults when nothing is stored: true
 * for the flags and 5 for the range. Count and income are parsed back from text, and a missing or
 * unparsable value reads as 0.
 */
package com.elsara.driver.navigation;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynemex.base.util.MathUtils;
import com.cynemex.base.util.SdkInitializer;

public class DriverPrefs {

    private static final String PREFS_NAME = "DConfig";

    private static final String KEY_REALTIME_ON = "isRealtimeOn";
    private static final String KEY_REVERSATION_ON = "isReversationOn";
    private static final String KEY_RECEIVE_AFTER_WORK = "isReceiveAfterWork";
    private static final String KEY_REALTIME_RANGE = "RealtimeRange";
    private static final String KEY_SCREEN_NO_SLEEP = "ScreenNoSleep";

    public static boolean setScreenNoSleep(Context c, boolean b) {
        // This flag lives in its own file named by the key, not in "DConfig", so the read and
        // write must both use KEY_SCREEN_NO_SLEEP as the file name.
        SharedPreferences.Editor editor = c.getSharedPreferences(KEY_SCREEN_NO_SLEEP, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_SCREEN_NO_SLEEP, b);
        return editor.commit();
    }

    public static boolean isScreenNoSleep(Context c) {
        SharedPreferences sp = c.getSharedPreferences(KEY_SCREEN_NO_SLEEP, Context.MODE_PRIVATE);
        // Defaults to true, so the screen is kept awake until this is turned off.
        return sp.getBoolean(KEY_SCREEN_NO_SLEEP, true);
    }

    public static boolean setRealtimeRange(Context c, int range) {
        SharedPreferences.Editor editor = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_REALTIME_RANGE, range);
        return editor.commit();
    }

    public static int getRealtimeRange(Context c) {
        SharedPreferences sp = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 5 when no range has been saved.
        return sp.getInt(KEY_REALTIME_RANGE,5);
    }

    public static boolean isOrderModeOn(Context c, boolean isRealtime) {
        SharedPreferences sp = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // isRealtime picks between the real-time and reservation flags; both default to on.
        if (isRealtime) {
            return sp.getBoolean(KEY_REALTIME_ON, true);
        }
        return sp.getBoolean(KEY_REVERSATION_ON, true);
    }

    public static boolean setOrderModes(Context c, boolean isRealtimeOn, boolean isReversationOn) {
        SharedPreferences.Editor editor = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_REALTIME_ON, isRealtimeOn);
        editor.putBoolean(KEY_REVERSATION_ON, isReversationOn);
        return editor.commit();
    }

    /**
     * Returns a two-element array: index 0 is the real-time flag and index 1 the reservation flag,
     * each true if unset.
     */
    public static Boolean[] getOrderModes(Context c) {
        SharedPreferences sp = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean isRealtimeOn = sp.getBoolean(KEY_REALTIME_ON, true);
        boolean isReversationOn = sp.getBoolean(KEY_REVERSATION_ON, true);
        return new Boolean[]{isRealtimeOn, isReversationOn};
    }

    public static boolean setReceiveAfterWork(Context c, boolean b) {
        SharedPreferences.Editor editor = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_RECEIVE_AFTER_WORK, b);
        return editor.commit();
    }

    public static boolean isReceiveAfterWork(Context c) {
        SharedPreferences sp = c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_RECEIVE_AFTER_WORK, true);
    }

    public static String incrementOrderCount() {
        // Reads the current count, adds one and stores it back as text. Example: a stored "4"
        // becomes "5", which is also returned.
        String countStr = String.valueOf(getOrderCount() + 1);
        SdkInitializer.getInstance().putString("orderCount", countStr);
        return countStr;
    }

    public static int getOrderCount() {
        String countStr = SdkInitializer.getInstance().getString("orderCount");
        int count = 0;
        // A missing value or non-numeric text falls into the catch and leaves count at 0, so the
        // first increment stores "1".
        try {
            count = Integer.valueOf(countStr);
        } catch (Exception e) {

        }
        return count;
    }

    public static String getOrderCountText() {
        return String.valueOf(getOrderCount());
    }

    public static String addOrderIncome(double income) {
        double incomeDouble = getOrderIncome() + income;
        // A zero total is stored as "0", and any other total goes through MathUtils.formatFloat
        // with 1 as its second argument. Example: a stored 12.5 plus 3.0 gives 15.5 before
        // formatting.
        String incomeStr = incomeDouble == 0 ? "0" : MathUtils.formatFloat(incomeDouble, 1);
        SdkInitializer.getInstance().putString("orderIncome", incomeStr);
        return incomeStr;
    }

    public static double getOrderIncome() {
        String incomeStr = SdkInitializer.getInstance().getString("orderIncome");
        double income = 0;
        try {
            // As with the count, a missing or unparsable value yields 0.
            income = Double.valueOf(incomeStr);
        } catch (Exception e) {

        }
        return income;
    }

    public static String getOrderIncomeText() {
        double incomeDouble = getOrderIncome();
        // Uses the same zero rule and formatting as addOrderIncome, so the displayed text matches
        // what an add would store.
        return incomeDouble == 0 ? "0" : MathUtils.formatFloat(incomeDouble, 1);
    }

    public static void resetOrderStats() {
        // Both totals become "0", which getOrderCount and getOrderIncome read back as 0.
        SdkInitializer.getInstance().putString("orderIncome", "0");
        SdkInitializer.getInstance().putString("orderCount", "0");
    }
}
