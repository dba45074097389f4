/* Stand-in for the Baidu Navi SDK's BNRouteGuideManager (not served by any registry): only what the app calls.
 * Guidance is a device: the guide view just shows the start and end of the route last planned. */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class BNRouteGuideManager {
    private static BNRouteGuideManager instance;
    private OnNavigationListener listener;

    public interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    public static synchronized BNRouteGuideManager getInstance() {
        if (instance == null) {
            instance = new BNRouteGuideManager();
        }
        return instance;
    }

    public View onCreate(Activity activity, OnNavigationListener listener) {
        List<BNRoutePlanNode> route = BaiduNaviManager.lastRoute;
        if (route == null) {
            return null;
        }
        this.listener = listener;
        TextView view = new TextView(activity);
        view.setText(route.get(0).getName() + " → " + route.get(route.size() - 1).getName());
        return view;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        listener = null;
    }

    public void onBackPressed(boolean fromTitle) {
        if (listener != null) {
            listener.onNaviGuideEnd();
        }
    }
}
