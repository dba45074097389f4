/* Stand-in for the Baidu Map SDK's MapStatusUpdate (not served by any registry): only what the app calls. */
package com.baidu.mapapi.map;

/** A change of map status, applied by BaiduMap.setMapStatus. */
public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
