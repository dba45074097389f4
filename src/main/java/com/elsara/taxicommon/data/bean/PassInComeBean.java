/*
 * ApiResponse wrapper for a PassIncomeInfo payload in data, exposed through a matching getter and
 * setter.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.PassIncomeInfo;

public class PassInComeBean extends ApiResponse {

    private PassIncomeInfo data;

    public PassIncomeInfo getData() {
        return data;
    }

    public void setData(PassIncomeInfo data) {
        this.data = data;
    }
}
