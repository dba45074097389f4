/*
 * ApiResponse holding a list of DriverLocationInfo in data; the getter returns the stored list
 * itself, or null when none was set.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.DriverLocationInfo;

import java.util.List;

public class DriverLocationBean extends ApiResponse {

    private List<DriverLocationInfo> data;

    public List<DriverLocationInfo> getData() {
        return data;
    }

    public void setData(List<DriverLocationInfo> data) {
        this.data = data;
    }
}
