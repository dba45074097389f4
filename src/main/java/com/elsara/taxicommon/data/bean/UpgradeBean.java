/*
 * ApiResponse whose package-private data field holds an UpgradeInfo, also reachable through
 * getData and setData.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.UpgradeInfo;

public class UpgradeBean extends ApiResponse{

    UpgradeInfo data;

    public UpgradeInfo getData() {
        return data;
    }

    public void setData(UpgradeInfo data) {
        this.data = data;
    }
}
