/*
 * Response wrapper for the driver's current order state: a status code string plus the related
 * order.
 */
package com.elsara.taxicommon.data.bean;

import com.cynemex.base.http.ApiResponse;
import com.elsara.taxicommon.data.entity.OrderInfo;

import java.io.Serializable;

/**
 * 首页查询司机当前订单状态
 */
public class OrderStatusBean extends ApiResponse {

    private HomeOrderStatus data;

    public HomeOrderStatus getData() {
        return data;
    }

    public void setData(HomeOrderStatus data) {
        this.data = data;
    }

    public static class HomeOrderStatus implements Serializable {
        private static final long serialVersionUID = 3920641587218366203L;

        private String status;// 2:有进行中的订单 4:预约单即将开始 其它:无
        /**
         * The order accompanying the status; it may be null, as nothing here requires it.
         */
        private OrderInfo order;

        /**
         * Status is kept as a string, so compare it as text, e.g. "2", not as a number.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public OrderInfo getOrder() {
            return order;
        }

        public void setOrder(OrderInfo order) {
            this.order = order;
        }
    }
}
