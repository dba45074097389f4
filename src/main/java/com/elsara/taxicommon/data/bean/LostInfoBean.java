/*
 * Wraps a single LostInfo as the data payload of an ApiResponse, with a plain getter and setter.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.LostInfo;

public class LostInfoBean extends ApiResponse{

    private LostInfo data;

    public LostInfo getData() {
        return data;
    }

    public void setData(LostInfo data) {
        this.data = data;
    }
}
