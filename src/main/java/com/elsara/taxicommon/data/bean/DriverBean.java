/*
 * Response wrapper for a single DriverInfo object carried in the data field of an ApiResponse.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.DriverInfo;

public class DriverBean extends ApiResponse {

    private DriverInfo data;

    public DriverInfo getData() {
        return data;
    }

    public void setData(DriverInfo data) {
        this.data = data;
    }
}
