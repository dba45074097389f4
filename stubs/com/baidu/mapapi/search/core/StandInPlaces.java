/* Part of the Baidu search stand-ins (not served by any registry): the place data they search, read from the
 * classpath resource /baidu_places.csv (stubs/baidu_places.csv), and the main-Looper delivery of their results. */
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInPlaces {
    public static final String RESOURCE = "/baidu_places.csv";

    private static List<Place> places;

    private StandInPlaces() {
    }

    /** One row of the data file. */
    public static final class Place {
        public final String uid;
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final String streetNumber;
        public final String businessCircle;
        public final LatLng location;

        Place(String[] f) {
            uid = f[0];
            name = f[1];
            province = f[2];
            city = f[3];
            district = f[4];
            street = f[5];
            streetNumber = f[6];
            businessCircle = f[7];
            location = new LatLng(Double.parseDouble(f[8]), Double.parseDouble(f[9]));
        }

        /** Address within the city, as POI results give it: district + street + number. */
        public String address() {
            return district + street + streetNumber;
        }

        /** Full postal-style address: province + city + district + street + number. */
        public String fullAddress() {
            return province + city + address();
        }

        public boolean inCity(String cityName) {
            return sameCity(city, cityName);
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.uid = uid;
            info.name = name;
            info.address = address();
            info.city = city;
            info.type = PoiInfo.POITYPE.POINT;
            info.location = location;
            return info;
        }
    }

    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    /** "深圳" and "深圳市" name the same city. */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && stripCity(a).equals(stripCity(b));
    }

    private static String stripCity(String city) {
        String c = city.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    /** Delivers a result on the main thread, later, as the real search service does. */
    public static void post(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }

    private static List<Place> load() {
        InputStream in = StandInPlaces.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            throw new IllegalStateException("place data " + RESOURCE + " is not on the classpath");
        }
        List<Place> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            boolean header = true;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (header) {
                    header = false;
                    continue;
                }
                list.add(new Place(line.split(",", -1)));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
        return list;
    }
}
