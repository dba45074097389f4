/*
 * Holds the passenger shown in an order (name, mobile and picture) plus a check for whether there
 * is anything to show.
 */
package com.elsara.taxicommon.data.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 订单中的乘客
 */
public class PassengerInfo implements Serializable {
    private static final long serialVersionUID = 2651843000737162251L;

    private String name;
    private String mobile;
    private String userPic;

    /**
     * 没有可显示的乘客信息
     */
    @JSONField(serialize = false)
    public boolean isNull() {
        // Counts as absent only when both name and mobile are null or empty. The picture is
        // ignored, so a passenger with only a picture still reports true. serialize=false keeps
        // this result out of JSON output.
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(mobile);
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

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
