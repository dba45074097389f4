/* Stand-in for the Baidu Map SDK's BaiduMap (not served by any registry): only what the app calls. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** The map controller: keeps the map status and my-location state set on it (nothing is drawn). */
public class BaiduMap {
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915119, 116.403963), 12f);
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;

    BaiduMap() {
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** Applies the update; a target or zoom the update leaves unset keeps the current one. */
    public void setMapStatus(MapStatusUpdate update) {
        if (update == null || update.status == null) {
            return;
        }
        MapStatus s = update.status;
        mapStatus = new MapStatus(s.target != null ? s.target : mapStatus.target,
                Float.isNaN(s.zoom) ? mapStatus.zoom : s.zoom);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return locationConfiguration;
    }
}
