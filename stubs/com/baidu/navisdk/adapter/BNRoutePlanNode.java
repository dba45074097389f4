/* Stand-in for the Baidu Navi SDK's BNRoutePlanNode (not served by any registry): only what the app calls. */
package com.baidu.navisdk.adapter;

import java.io.Serializable;

/** A route point (start or end); Serializable because the app passes it to its navigation screen in a Bundle. */
public class BNRoutePlanNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private final double longitude;
    private final double latitude;
    private final String name;
    private final String description;
    private final CoordinateType coordinateType;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description, CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.description = description;
        this.coordinateType = coordinateType;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    public enum CoordinateType {
        BD09LL
    }
}
