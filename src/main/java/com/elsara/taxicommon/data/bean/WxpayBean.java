/*
 * ApiResponse holding a WxpayInfo payload; its explicit serialVersionUID fixes the stream identity
 * of serialized instances across builds.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.WxpayInfo;

public class WxpayBean extends ApiResponse {

    private static final long serialVersionUID = 4423590300342330302L;

    private WxpayInfo data;

    public WxpayInfo getData() {
        return data;
    }

    public void setData(WxpayInfo data) {
        this.data = data;
    }
}
