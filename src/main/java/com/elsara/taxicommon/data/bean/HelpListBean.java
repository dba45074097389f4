/*
 * ApiResponse carrying a list of HelpInfo as its data.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.HelpInfo;

import java.util.List;

public class HelpListBean extends ApiResponse {

    private List<HelpInfo> data;

    @Override
    public String toString() {
        return "HelpListBean{" +
                "data=" + data +
                '}';
    }

    public List<HelpInfo> getData() {
        return data;
    }

    public void setData(List<HelpInfo> data) {
        this.data = data;
    }
}
