/*
 * ApiResponse whose Integer data is read back as 0 when unset or null.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;

public class MessageCountBean extends ApiResponse {

    private Integer data;

    public Integer getData() {
        return data == null ? 0 : data;
    }

    public void setData(Integer data) {
        this.data = data;
    }
}
