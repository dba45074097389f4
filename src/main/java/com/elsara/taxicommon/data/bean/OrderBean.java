/*
 * Response wrapper carrying one OrderInfo as data; OrderInfoFragment falls back to its shown order
 * when it is null.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.OrderInfo;

public class OrderBean extends ApiResponse {

    private OrderInfo data;

    public OrderInfo getData() {
        return data;
    }

    public void setData(OrderInfo data) {
        this.data = data;
    }
}
