/* Stand-in for the Baidu Map SDK's PoiInfo (not served by any registry): only what the app calls. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** One point of interest in a search result. */
public class PoiInfo {
    public String uid;
    public String name;
    public String address;
    public String city;
    public String phoneNum;
    public String postCode;
    public POITYPE type;
    public LatLng location;
    public boolean hasCaterDetails;

    public enum POITYPE {
        POINT
    }
}
