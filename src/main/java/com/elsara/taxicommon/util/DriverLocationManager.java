/*
 * Holds one process-wide location source. init binds it to the system LocationManager,
 * resumeLocation registers for GPS and network updates on the main looper, and stop removes them.
 * Each fix is stored as lastLatLng, passed to ReverseGeocoder, then given to every registered
 * callback. Until the first fix arrives, lastLatLng is filled from the base library's last known
 * location. init must come before resumeLocation; without it resumeLocation does nothing.
 */
package com.elsara.taxicommon.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.ReverseGeocoder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 司机的位置：系统定位（GPS和网络），每次新位置转为LatLng交给注册的回调，并反查所在城市（ReverseGeocoder，地址搜索用）
 */
public class DriverLocationManager {

    public interface LocationCallback {
        void onLocationChanged(LatLng latLng);
    }

    /** 两次定位结果的最短间隔 */
    private static final long MIN_INTERVAL = 5000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static DriverLocationManager instance;

    /**
     * A copy-on-write list lets a callback add or remove listeners while the update loop is
     * iterating over it.
     */
    private final List<LocationCallback> callbacks = new CopyOnWriteArrayList<>();
    private LocationManager systemManager;
    private LatLng lastLatLng;
    private boolean running;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            lastLatLng = latLng;
            ReverseGeocoder.getInstance().reverseGeocode(latLng);
            for (LocationCallback callback : callbacks) {
                callback.onLocationChanged(latLng);
            }
        }
    };

    private DriverLocationManager() {
    }

    public static synchronized DriverLocationManager getInstance() {
        if (instance == null) {
            instance = new DriverLocationManager();
        }
        return instance;
    }

    public void init(Context context) {
        LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // The old registration is removed only when the system service differs, so calling init
        // again with the same service keeps updates running.
        if (manager != systemManager) {
            stop();
            systemManager = manager;
        }
        if (lastLatLng == null) {
            lastLatLng = com.cynemex.base.util.LocationManager.getInstance().getLocation(null);
        }
    }

    /**
     * 开始（或继续）定位，重复调用无影响
     */
    public void resumeLocation() {
        if (systemManager == null || running) {
            return;
        }
        for (String provider : PROVIDERS) {
            try {
                if (systemManager.getAllProviders().contains(provider)) {
                    // minTime is 5000 ms and minDistance is 0, so movement never holds back an
                    // update. Both providers report to the same listener.
                    systemManager.requestLocationUpdates(provider, MIN_INTERVAL, 0, listener, Looper.getMainLooper());
                    // running becomes true if at least one provider registers. A provider that
                    // throws, for example on missing permission, is logged and skipped.
                    running = true;
                }
            } catch (Exception e) {
                Logger.warn("DriverLocationManager --- " + provider + ": " + e);
            }
        }
    }

    public void stop() {
        if (systemManager != null && running) {
            systemManager.removeUpdates(listener);
        }
        // running is cleared even without a manager, so a later resumeLocation registers afresh.
        running = false;
    }

    /**
     * 最近一次的位置；还没定位过时取系统的最后已知位置，都没有时为null
     */
    public LatLng getLastLatLng() {
        if (lastLatLng == null) {
            lastLatLng = com.cynemex.base.util.LocationManager.getInstance().getLocation(null);
        }
        return lastLatLng;
    }

    public void addListener(LocationCallback callback) {
        // Null and duplicate callbacks are ignored, so each callback receives each fix once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeListener(LocationCallback callback) {
        callbacks.remove(callback);
    }
}
