/*
 * ApiResponse carrying one OrderPrice; the fixed serialVersionUID keeps Java serialization stable
 * when fields are added compatibly.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.OrderPrice;

public class OrderPriceBean extends ApiResponse {
    private static final long serialVersionUID = 8158102861879404583L;

    private OrderPrice data;

    public OrderPrice getData() {
        return data;
    }

    public void setData(OrderPrice data) {
        this.data = data;
    }
}
