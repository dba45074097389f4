/*
 * Response wrapper whose data is a single string; callers interpret it themselves.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;

/**
 * data为字符串的通用返回（标志值，或一段JSON文本）
 */
public class CommonReqBean extends ApiResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
