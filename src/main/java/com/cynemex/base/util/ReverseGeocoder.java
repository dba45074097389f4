/*
 * Turns coordinates into a place name, city and full address with the Baidu map SDK's GeoCoder,
 * keeping the latest result in one shared instance. reverseGeocode creates the GeoCoder on first
 * use and sends a request; the answer arrives later in ReverseGeocodeListener, which updates the
 * stored fields and then calls and clears the one-shot callback set by reverseGeocodeWithCallback.
 * getCity, getPlaceName and showPlaceName read whatever the last answer left.
 */
package com.cynemex.base.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.HashMap;
import java.util.List;

public class ReverseGeocoder {
    private GeoCoder geoCoder;
    /**
     * Created lazily by getInstance; all callers share its stored results.
     */
    private static ReverseGeocoder instance;
    private String placeName;
    private String city;
    private String fullAddress;
    /**
     * One-shot callback for the next result; a new reverseGeocodeWithCallback call replaces one
     * still waiting, so only the latest caller is told.
     */
    private GeocodeCallback callback;
    private LatLng currentLocation;

    public interface GeocodeCallback {
        void onResult(String pname, String fullAddress);
    }

    private ReverseGeocoder() {}

    public static ReverseGeocoder getInstance() {
        if (instance == null) {
            synchronized (ReverseGeocoder.class) {
                // Checked again inside the lock so two threads that both pass the first check
                // still create only one instance.
                if (instance == null) {
                    instance = new ReverseGeocoder();
                }
            }
        }
        return instance;
    }

    /**
     * @return 当前城市
     */
    public String getCity() {
        // Never returns null: null and empty both become "".
        if (TextUtils.isEmpty(city)) {
            return "";
        }
        return city;
    }

    /**
     * @return 当前位置名称
     */
    public String getPlaceName() {
        if (TextUtils.isEmpty(placeName)) {
            return "";
        }
        return placeName;
    }

    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        // Results for every request on this GeoCoder go to this one listener, which writes into
        // this instance.
        geoCoder.setOnGetGeoCodeResultListener(new ReverseGeocodeListener());
    }

    public void reverseGeocode(LatLng latLng) {
        if (geoCoder == null) {
            initGeoCoder();
        }
        // Returns at once; the fields change only when the listener runs.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    public void showPlaceName(TextView locationTV) {
        // Shows the last stored name, or nothing before any result.
        if (placeName != null){
            locationTV.setText(placeName);
        } else {
            locationTV.setText("");
        }
    }

    public void reverseGeocodeWithCallback(LatLng latLng, GeocodeCallback callback) {
        // A null location sends no request, and the callback is never called.
        if (latLng != null) {
            this.callback = callback;
            reverseGeocode(latLng);
        }
    }

    /**
     * @return 当前坐标
     */
    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    class ReverseGeocodeListener implements OnGetGeoCoderResultListener {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
            // Without address details, name and address are cleared, but city keeps its previous
            // value.
            if (detail == null) {
                placeName = "";
                fullAddress = "";
            }
            else {
                city = detail.city;
                List<PoiInfo> poiInfos = result.getPoiList();
                if (poiInfos != null && poiInfos.size() > 0) {
                    // The first point of interest in the list gives the place name, while the
                    // address is the result's full address.
                    PoiInfo info = poiInfos.get(0);
                    placeName = info.name;
                    fullAddress = result.getAddress();
                }
                else {
                    placeName = "";
                    fullAddress = "";
                }
            }

            if (callback != null) {
                callback.onResult(placeName, fullAddress);
                // Cleared after one use so later requests without a callback don't call it again.
                callback = null;
            }
        }

    }

    protected void logGeocodeResult(ReverseGeoCodeResult result) {
        // Writes each part of the result to the debug log, then one line per point of interest as
        // a map of its fields; it expects address details, a location and a poi list to be
        // present.
        Logger.debug("反地理编码结果：(地址) " + result.getAddress());

        ReverseGeoCodeResult.AddressComponent detail = result.getAddressDetail();
        Logger.debug("反地理编码结果：(详情) " + detail.province + "|" + detail.city + "|" + detail.district
                + "|" + detail.street + "|" + detail.streetNumber);
        Logger.debug("反地理编码结果：(商圈) " + result.getBusinessCircle());
        Logger.debug("反地理编码结果：(坐标) " + result.getLocation().toString());
        Logger.debug("反地理编码结果：(集合) ----------------");

        List<PoiInfo> poiInfos = result.getPoiList();
        for (int i = 0; i < poiInfos.size(); i++) {
            PoiInfo info = poiInfos.get(i);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("address", info.address);
            map.put("city", info.city);
            map.put("hasCaterDetails", info.hasCaterDetails + "");
            map.put("location", info.location.toString() + "");
            map.put("name", info.name);
            map.put("phoneNum", info.phoneNum);
            map.put("postCode", info.postCode);
            map.put("type", info.type + "");
            map.put("uid", info.uid);

            Logger.debug("[info]" + map.toString());
        }
    }

}
