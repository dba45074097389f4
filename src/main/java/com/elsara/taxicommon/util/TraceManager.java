/*
 * Keeps a rolling, oldest-first list of location points while tracing is active. startTrace stores
 * a driver id and registers one shared callback with DriverLocationManager, and that callback
 * appends every reported point. stopTrace unregisters the callback, stops location updates and
 * empties the list. Tracing counts as active whenever the id is non-null, so a null id given to
 * startTrace is stored as an empty string and still counts as tracing.
 */
package com.elsara.taxicommon.util;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 登录后记录司机的轨迹：开始后保持定位，并保存最近的位置点；退出登录时停止
 */
public class TraceManager {
    /** 最多保存的轨迹点数 */
    private static final int MAX_POINTS = 200;

    private static String driverId;
    /**
     * Every read and write locks this list, so the callback, stopTrace and getTrace always see a
     * consistent list.
     */
    private static final LinkedList<LatLng> points = new LinkedList<>();

    private static final DriverLocationManager.LocationCallback callback = new DriverLocationManager.LocationCallback() {
        @Override
        public void onLocationChanged(LatLng latLng) {
            synchronized (points) {
                points.add(latLng);
                // When the 201st point arrives the oldest is dropped, so the list never holds more
                // than MAX_POINTS.
                if (points.size() > MAX_POINTS) {
                    points.removeFirst();
                }
            }
        }
    };

    private TraceManager() {
    }

    public static boolean isTracing() {
        return driverId != null;
    }

    public static void startTrace(Context context, String id) {
        driverId = id == null ? "" : id;
        DriverLocationManager manager = DriverLocationManager.getInstance();
        manager.init(context);
        manager.addListener(callback);
        manager.resumeLocation();
    }

    public static void stopTrace() {
        driverId = null;
        DriverLocationManager.getInstance().removeListener(callback);
        DriverLocationManager.getInstance().stop();
        synchronized (points) {
            points.clear();
        }
    }

    public static String getDriverId() {
        return driverId;
    }

    /**
     * 当前轨迹（旧的在前）
     */
    public static List<LatLng> getTrace() {
        synchronized (points) {
            return new ArrayList<>(points);
        }
    }
}
