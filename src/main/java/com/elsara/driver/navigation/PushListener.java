package com.elsara.driver.navigation;

import com.cynemex.base.registry.Entity;

public interface PushListener extends Entity {
    void onOrderStatus(String status, String userToken);
    void onOrderAction(String orderId, String action);
}
