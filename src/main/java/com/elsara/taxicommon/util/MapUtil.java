/*
 * Builds Baidu `MapView`s inside a parent `ViewGroup` with the zoom buttons, scale bar, compass
 * and overlooking gestures turned off. It also moves the current-location marker and camera on an
 * existing `BaiduMap`. `createMapView`, `createMapViewNoLocation` and `createMapViewWithIcon` all
 * go through `createConfiguredMapView`, which is the only creator that also asks `LocationManager`
 * to deliver a location to the given `Handler`. The move methods set a `MyLocationData` at the
 * target before changing the map status, so the marker and the camera land on the same point.
 * `openNavigation` passes a start/end pair to Baidu navigation and shows a toast if that throws.
 */
package com.elsara.taxicommon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.cynemex.base.util.LocationManager;
import com.cynemex.base.util.Toast2;
import com.elsara.taxicommon.R;

/**
 * 地图配置相关
 */
public class MapUtil {

    /**
     * 创建带有当前位置的百度地图 <br>
     * 与createMapViewNoLocation对应
     */
    public static MapView createMapView(Context context, ViewGroup parent, Handler handler) {
        // Uses the default current-location drawable with the location layer shown.
        return createMapViewWithIcon(context, parent, handler, R.drawable.map_current_location);
    }

    /**
     * 创建百度地图，无当前位置
     */
    public static MapView createMapViewNoLocation(Context context, ViewGroup parent, Handler handler) {
        // Icon 0 skips `setLocationIcon` and `false` hides the location layer, but the `Handler`
        // still receives the location request made in `createConfiguredMapView`.
        return createConfiguredMapView(context, parent, handler, 0, false);
    }

    public static MapView createMapViewWithIcon(Context context, ViewGroup parent, Handler handler, int icon) {
        return createConfiguredMapView(context, parent, handler, icon, true);
    }

    /**
     * 创建百度地图，可以配置地图图标、是否显示当前位置等属性
     *
     * @param context 上下文
     * @param parent  父容器
     * @param handler 接收定位结果的Handler
     * @param icon    当前位置图标，为0时不设置
     * @param isShow  是否显示当前位置
     * @return 百度地图
     */
    public static MapView createConfiguredMapView(Context context, ViewGroup parent, Handler handler, int icon, boolean isShow) {
        // The same four options are also turned off, line for line, in `createStaticMapView`,
        // `createLocatingMapView` and `createHiddenLocationMapView`.
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(false);
        options.compassEnabled(false);
        options.overlookingGesturesEnabled(false);
        MapView mMapView = new MapView(context, options);
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is attached to the parent first and fills it in both directions; its map is
        // configured afterwards.
        parent.addView(mMapView, vlp);

        BaiduMap baiduMap = mMapView.getMap();
        // Zoom 18 is the starting scale here and in `createStaticMapView`, and the level
        // `moveMapTo` returns to, while `moveMapToKeepZoom` leaves the zoom unchanged.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
        baiduMap.setMyLocationEnabled(isShow);
        // An icon of 0 means no custom marker, so the SDK's own location marker stays in place.
        if (0 != icon)
            setLocationIcon(context, mMapView.getMap(), icon);

        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        // The request is sent even when `isShow` is false, so every creator routed through here
        // gets a location result on its `Handler`.
        LocationManager.getInstance().getLocationToHandler(handler);
        return mMapView;
    }

    /**
     * 创建地图，不显示当前位置
     */
    public static MapView createStaticMapView(Context context, ViewGroup parent) {
        // Same view setup as `createConfiguredMapView`, but with the location layer off, no icon
        // and no location request.
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(false);
        options.compassEnabled(false);
        options.overlookingGesturesEnabled(false);
        MapView mMapView = new MapView(context, options);
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(mMapView, vlp);

        BaiduMap baiduMap = mMapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
        baiduMap.setMyLocationEnabled(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);

        return mMapView;
    }

    /**
     * Decodes the drawable resource into a bitmap, wraps it as a `BitmapDescriptor` and installs
     * it as the location marker in `NORMAL` mode, with the `true` argument enabling direction
     * display.
     */
    public static final void setLocationIcon(Context context, BaiduMap baiduMap, int icon) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), icon);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor);
        baiduMap.setMyLocationConfigeration(myLocationConfiguration);
        bitmap.recycle();
    }

    /**
     * Unlike its siblings this is an instance method, so it needs a `MapUtil` object. It places
     * the marker at `latLng` with zero accuracy and direction, then centres the camera there at
     * the fixed zoom 18.
     */
    public void moveMapTo(BaiduMap baiduMap, LatLng latLng) {
        MyLocationData locData = new MyLocationData.Builder().accuracy(0).direction(0).latitude(latLng.latitude).longitude(latLng.longitude).build();
        baiduMap.setMyLocationData(locData);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18).build()));
    }

    /**
     * A null zoom keeps the map's current level: at zoom 15, passing null stays at 15, while
     * passing 12f switches to 12.
     */
    public static void moveMapToWithZoom(BaiduMap baiduMap, LatLng latLng, Float zoom) {
        if (null == zoom)
            zoom = baiduMap.getMapStatus().zoom;

        MyLocationData locData = new MyLocationData.Builder().accuracy(0).direction(0).latitude(latLng.latitude).longitude(latLng.longitude).build();
        baiduMap.setMyLocationData(locData);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoom).build()));
    }

    /**
     * Sets no starting zoom, leaves rotation gestures on and sends no location request. The icon
     * is applied without the 0 check used in `createConfiguredMapView`.
     */
    public static MapView createLocatingMapView(ViewGroup parent, int icon) {
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(false);
        options.compassEnabled(false);
        options.overlookingGesturesEnabled(false);
        MapView mMapView = new MapView(parent.getContext(), options);
        // Plain `ViewGroup.LayoutParams` is used here instead of the `RelativeLayout` ones used
        // above.
        parent.addView(mMapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BaiduMap baiduMap = mMapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        setLocationIcon(parent.getContext(), baiduMap, icon);
        return mMapView;
    }

    /**
     * 创建一个不显示定位点的地图View
     */
    public static MapView createHiddenLocationMapView(ViewGroup parent) {
        // Only hides the location layer; it sets no zoom, icon or rotation option and sends no
        // location request.
        BaiduMapOptions options = new BaiduMapOptions();
        options.zoomControlsEnabled(false);
        options.scaleControlEnabled(false);
        options.compassEnabled(false);
        options.overlookingGesturesEnabled(false);
        MapView mMapView = new MapView(parent.getContext(), options);
        parent.addView(mMapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        BaiduMap baiduMap = mMapView.getMap();
        baiduMap.setMyLocationEnabled(false);
        return mMapView;
    }

    /**
     * 打开导航
     *
     * @param startPoint 起始点坐标
     * @param startName  起始点名称
     * @param endPoint   结束点坐标
     * @param endName    结束点名称
     */
    public static void openNavigation(Context context, LatLng startPoint, String startName, LatLng endPoint, String endName) {
        NaviParaOption naviParaOption = new NaviParaOption();
        naviParaOption.startPoint(startPoint);
        naviParaOption.startName(startName);
        naviParaOption.endPoint(endPoint);
        naviParaOption.endName(endName);
        // Any exception from opening Baidu navigation is reported to the user as the Baidu Maps
        // app not being installed.
        try {
            BaiduMapNavigation.openBaiduMapNavi(naviParaOption, context);
        } catch (Exception e) {
            Toast2.getInstance().show("未安装百度地图");
        }
    }

    /**
     * 地图移动到指定位置
     *
     * @param baiduMap 地图的控制器
     * @param latLng   指定的位置
     */
    public static void moveMapToKeepZoom(BaiduMap baiduMap, LatLng latLng) {
        // The marker moves first. The camera update sets only the target, so the zoom stays as it
        // was, and errors from `setMapStatus` are swallowed, which still leaves the marker at the
        // new point.
        MyLocationData locData = new MyLocationData.Builder().accuracy(0).direction(0).latitude(latLng.latitude).longitude(latLng.longitude).build();
        baiduMap.setMyLocationData(locData);
        try {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).build()));
        } catch (Exception e) {
        }
    }
}
