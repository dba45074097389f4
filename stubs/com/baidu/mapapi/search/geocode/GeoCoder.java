/* Stand-in for the Baidu Map SDK's GeoCoder (not served by any registry): only what the app calls.
 * Reverse geocoding over stubs/baidu_places.csv: the address is the nearest place's (if it lies within
 * CITY_RANGE metres, else nothing is found), the POI list the places within NEARBY_RADIUS, nearest first. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.StandInPlaces;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Answers reverse-geocode requests from a local place list instead of Baidu's map service. The
 * result is computed during the reverseGeoCode call and only handed to the listener later, through
 * StandInPlaces.post.
 */
public class GeoCoder {
    static final double CITY_RANGE = 50000;
    static final double NEARBY_RADIUS = 2000;

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = reverse(option == null ? null : option.location);
        StandInPlaces.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    private static ReverseGeoCodeResult reverse(LatLng at) {
        if (at == null) {
            return new ReverseGeoCodeResult(null, null, null, null, null);
        }
        List<StandInPlaces.Place> byDistance = new ArrayList<>(StandInPlaces.all());
        byDistance.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(at, p.location)));
        if (byDistance.isEmpty() || DistanceUtil.getDistance(at, byDistance.get(0).location) > CITY_RANGE) {
            return new ReverseGeoCodeResult(at, null, null, null, null);
        }
        StandInPlaces.Place nearest = byDistance.get(0);
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = nearest.province;
        detail.city = nearest.city;
        detail.district = nearest.district;
        detail.street = nearest.street;
        detail.streetNumber = nearest.streetNumber;
        List<PoiInfo> nearby = new ArrayList<>();
        for (StandInPlaces.Place place : byDistance) {
            if (DistanceUtil.getDistance(at, place.location) > NEARBY_RADIUS) {
                break;
            }
            nearby.add(place.toPoiInfo());
        }
        return new ReverseGeoCodeResult(at, nearest.fullAddress(), detail, nearest.businessCircle, nearby);
    }
}
