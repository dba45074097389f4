/*
 * API response type whose data deserializes into a MyIncomeInfo, the type that also defines
 * PaymentListEntity.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.MyIncomeInfo;

public class MyIncomeBean extends ApiResponse {

    private MyIncomeInfo data;

    public MyIncomeInfo getData() {
        return data;
    }

    public void setData(MyIncomeInfo data) {
        this.data = data;
    }
}
