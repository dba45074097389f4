/*
 * ApiResponse whose data splits a passenger's orders into two OrderInfo lists, orderDoing and
 * orderDone, held by the static nested ListBean.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.OrderInfo;

import java.io.Serializable;
import java.util.List;

public class PassengerOrderListBean extends ApiResponse {
    private static final long serialVersionUID = 3737194583551939177L;

    private ListBean data;

    public ListBean getData() {
        return data;
    }

    public void setData(ListBean data) {
        this.data = data;
    }

    /**
     * Static and Serializable with its own serialVersionUID, so it can be built without an outer
     * instance and its serialized form stays stable; either list is null when the response omits
     * it, so check before iterating.
     */
    public static class ListBean implements Serializable {

        private static final long serialVersionUID = -6682785541836507929L;

        private List<OrderInfo> orderDoing;

        private List<OrderInfo> orderDone;

        public List<OrderInfo> getOrderDone() {
            return orderDone;
        }

        public void setOrderDone(List<OrderInfo> orderDone) {
            this.orderDone = orderDone;
        }

        public List<OrderInfo> getOrderDoing() {
            return orderDoing;
        }

        public void setOrderDoing(List<OrderInfo> orderDoing) {
            this.orderDoing = orderDoing;
        }
    }
}
