/*
 * What the order detail activity offers its fragments: the order with its id and status, updates,
 * refresh and tagged events.
 */
package com.elsara.taxicommon.module.order;

import com.elsara.taxicommon.data.entity.OrderInfo;

public interface OrderDetailHost {

    public OrderInfo getOrderInfo();
    public void updateOrder(OrderInfo orderInfo);
    public void onEvent(String type, Object param);
    public String getOrderId();
    public int getOrderStatus();
    public void refreshData();
}
