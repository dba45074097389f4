/*
 * API response wrapper whose data payload is deserialized into a BestPayInfo; all other response
 * fields come from ApiResponse.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.BestPayInfo;

public class BestPayBean extends ApiResponse {

    private BestPayInfo data;

    public BestPayInfo getData() {
        return data;
    }

    public void setData(BestPayInfo data) {
        this.data = data;
    }
}
