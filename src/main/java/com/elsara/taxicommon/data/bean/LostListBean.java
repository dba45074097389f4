/*
 * ApiResponse with a list of LostInfo as data; the list is returned as stored and may be null.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.LostInfo;

import java.util.List;

public class LostListBean extends ApiResponse {

    private List<LostInfo> data;

    public List<LostInfo> getData() {
        return data;
    }

    public void setData(List<LostInfo> data) {
        this.data = data;
    }
}
