/*
 * Holds a driver as returned by login or profile calls and as embedded in an order, including an
 * optional live position. Plain getters and setters carry the JSON fields. The two methods marked
 * serialize=false derive display values, and fastjson leaves them out when it writes the object
 * back to JSON. The score and trip-count getters turn a missing value into zero, while lat and lng
 * stay nullable so an unknown position is not mistaken for 0,0.
 */
package com.elsara.taxicommon.data.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * 司机信息：登录/个人信息返回，也是订单中的司机（含实时位置）
 */
public class DriverInfo implements Serializable {
    private static final long serialVersionUID = -2411760932865193157L;

    private String id;
    private String name;
    private String mobile;
    private String plateNum;
    private String companyName;
    private String userPic;
    private String userToken;
    private String isfirst;// "0":首次登录，需修改密码
    private String incomeStr;
    private Double score;
    private Integer successNum;
    /**
     * Boxed so that a missing coordinate stays null; getLocation relies on this to tell an unknown
     * position from a real one.
     */
    private Double lat;
    private Double lng;

    /**
     * 没有可显示的司机（订单尚未被接）
     */
    @JSONField(serialize = false)
    public boolean isNull() {
        // Both id and name must be null or empty; a driver with only one of the two set still
        // counts as present.
        return TextUtils.isEmpty(id) && TextUtils.isEmpty(name);
    }

    /**
     * 司机的实时位置，未知时为null
     */
    @JSONField(serialize = false)
    public LatLng getLocation() {
        // Needs both coordinates, with no partial location: if either is null the result is null,
        // so callers must handle that case.
        return lat == null || lng == null ? null : new LatLng(lat, lng);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getIsfirst() {
        return isfirst;
    }

    public void setIsfirst(String isfirst) {
        this.isfirst = isfirst;
    }

    public String getIncomeStr() {
        return incomeStr;
    }

    public void setIncomeStr(String incomeStr) {
        this.incomeStr = incomeStr;
    }

    public Double getScore() {
        // A missing score reads as 0.0, so callers never unbox null; setScore still accepts null.
        return score == null ? 0D : score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Integer getSuccessNum() {
        // A missing trip count reads as 0 for the same reason.
        return successNum == null ? 0 : successNum;
    }

    public void setSuccessNum(Integer successNum) {
        this.successNum = successNum;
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
