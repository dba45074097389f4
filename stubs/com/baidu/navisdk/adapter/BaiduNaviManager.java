/* Stand-in for the Baidu Navi SDK's BaiduNaviManager (not served by any registry): only what the app calls.
 * Navigation is a device: init reports success, and planning a route of two or more nodes reports that the
 * navigator can be opened; callbacks come on the main thread. */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {
    private static BaiduNaviManager instance;

    /** The route last planned, shown by BNRouteGuideManager. */
    static List<BNRoutePlanNode> lastRoute;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BaiduNaviManager() {
    }

    public static synchronized BaiduNaviManager getInstance() {
        if (instance == null) {
            instance = new BaiduNaviManager();
        }
        return instance;
    }

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    /**
     * The TTS arguments (the app's outer TTS player callback, its handler and TTS state listener) are accepted and
     * unused: the stand-in engine speaks nothing.
     */
    public void init(Activity activity, String sdcardRootPath, String appFolderName, NaviInitListener listener,
                     Object ttsCallback, Handler ttsHandler, Object ttsStateListener) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.initStart();
                listener.onAuthResult(0, "");
                listener.initSuccess();
            }
        });
    }

    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGpsNav,
                                   RoutePlanListener listener) {
        final boolean ok = activity != null && nodes != null && nodes.size() >= 2 && !nodes.contains(null);
        if (ok) {
            lastRoute = nodes;
        }
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onJumpToNavigator();
            } else {
                listener.onRoutePlanFailed();
            }
        });
        return ok;
    }
}
