/*
 * ApiResponse subclass whose data field holds one DriverImpress, read and written through plain
 * accessors.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.DriverImpress;

public class DriverImpressBean extends ApiResponse {

    private DriverImpress data;

    public DriverImpress getData() {
        return data;
    }

    public void setData(DriverImpress data) {
        this.data = data;
    }
}
