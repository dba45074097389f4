/*
 * Finds the device position from the platform location service and delivers it as a LatLng, either
 * returned directly or posted to a Handler as MSG_LOCATION. getLocation takes the newest
 * last-known fix of GPS and network. getLocationToHandler uses that fix when it exists. Otherwise
 * it registers a one-shot listener on the enabled providers, which is removed after the first fix
 * or after WAIT_MILLIS. The single instance holds no state; the system manager is looked up
 * through the SDK initializer on each call.
 */
package com.cynemex.base.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;

/**
 * 当前位置：取系统定位（GPS/网络）的最后位置，转为LatLng
 */
public class LocationManager {
    /**
     * 发给Handler的定位结果，obj为LatLng
     */
    public static final int MSG_LOCATION = 1000;
    /** 等待下一次定位结果的最长时间 */
    private static final long WAIT_MILLIS = 60000;

    /**
     * Order only matters on ties: a later provider's fix replaces the best one only when it is
     * strictly newer.
     */
    private static final String[] PROVIDERS = {
            android.location.LocationManager.GPS_PROVIDER,
            android.location.LocationManager.NETWORK_PROVIDER};

    private static LocationManager instance = new LocationManager();

    private LocationManager() {
    }

    public static LocationManager getInstance() {
        return instance;
    }

    /**
     * Null until the SDK initializer exists; callers then get no location and nothing is
     * registered.
     */
    private android.location.LocationManager systemManager() {
        SdkInitializer sdk = SdkInitializer.getInstance();
        if (sdk == null) {
            return null;
        }
        return (android.location.LocationManager) sdk.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 最后已知位置（取各定位方式中最新的一个），没有时返回null；handler不为空时同时发给它
     */
    public LatLng getLocation(Handler handler) {
        android.location.LocationManager lm = systemManager();
        Location best = null;
        if (lm != null) {
            for (String provider : PROVIDERS) {
                // Each provider is read on its own, so an exception from one, such as a missing
                // permission, is logged and the other is still tried.
                try {
                    Location l = lm.getLastKnownLocation(provider);
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (Exception e) {
                    Logger.warn("LocationManager --- " + provider + ": " + e);
                }
            }
        }
        LatLng latLng = best == null ? null : toLatLng(best);
        if (handler != null && latLng != null) {
            sendTo(handler, latLng);
        }
        return latLng;
    }

    /**
     * 把当前位置发给handler；还没有位置时等下一次定位结果
     */
    public void getLocationToHandler(final Handler handler) {
        // getLocation has already sent a known fix to the handler, so waiting for updates is only
        // needed when it returned null.
        if (handler == null || getLocation(handler) != null) {
            return;
        }
        final android.location.LocationManager lm = systemManager();
        if (lm == null) {
            return;
        }
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Only the first fix is delivered: the listener unregisters itself from every
                // provider it was added to.
                lm.removeUpdates(this);
                sendTo(handler, toLatLng(location));
            }
        };
        // Updates arrive on the handler's looper, so the callback runs on the thread that handles
        // MSG_LOCATION.
        Looper looper = handler.getLooper();
        for (String provider : PROVIDERS) {
            try {
                if (lm.isProviderEnabled(provider)) {
                    lm.requestLocationUpdates(provider, 0, 0, listener, looper);
                }
            } catch (Exception e) {
                Logger.warn("LocationManager --- " + provider + ": " + e);
            }
        }
        // 一直没有定位结果（或页面已关闭）时不再等待
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lm.removeUpdates(listener);
            }
        }, WAIT_MILLIS);
    }

    private static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    private static void sendTo(Handler handler, LatLng latLng) {
        Message msg = handler.obtainMessage(MSG_LOCATION, latLng);
        handler.sendMessage(msg);
    }
}
