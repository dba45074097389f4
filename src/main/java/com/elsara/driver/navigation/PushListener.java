/*
 * Registry entity that is told about an order's status change or an order action.
 */
package com.elsara.driver.navigation;

import com.cynemex.base.registry.Entity;

public interface PushListener extends Entity {
    void onOrderStatus(String orderId, String cancelMsg);
    void onOrderAction(String orderId, String phone);
}
