/*
 * One address picked in address selection: a place id, name and detail, its province, city and
 * district, and coordinates, serializable with a fixed version id.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 地址选择的一项（百度POI：名称、详细地址、坐标）
 */
public class AddressInfo implements Serializable {
    /**
     * The fixed version id keeps previously serialized entries readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1853092741604629387L;

    private String uid;
    private String address;// 名称
    private String detail;// 详细地址
    private String province;
    private String city;
    private String district;
    /**
     * Boxed coordinates may be null when unknown; unboxing a null into a double throws
     * NullPointerException, so check before any arithmetic.
     */
    private Double lat;
    private Double lng;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
