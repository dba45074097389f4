/*
 * Singleton registry of PushListener entities, plus a helper that fetches one order's detail.
 * notifyOrderStatus and notifyOrderAction call each registered listener in list order with the
 * same arguments. requestOrderDetail posts the order id to the order detail endpoint under the
 * request tag "NEWORDER" and hands the OrderBean result to the caller's callback.
 */
package com.elsara.driver.navigation;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback2;
import com.cynemex.base.http.RequestSender;
import com.cynemex.base.registry.SingletonRegistry;
import com.elsara.taxicommon.data.bean.JPushMsgBean;
import com.elsara.taxicommon.data.bean.OrderBean;

import java.util.HashMap;

public class PushManager extends SingletonRegistry<PushListener> {

    public static boolean pushEnabled = false;
    private static RequestQueue queue;

    public static void requestOrderDetail(Context context, JPushMsgBean msg, String orderId, RequestCallback2 callback) {
        // A null or empty order id sends nothing, and the callback is never called.
        if (TextUtils.isEmpty(orderId))
            return;
        // The Volley queue is created once, from the application context, and is then shared by
        // every later call.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        RequestSender.send(queue, "NEWORDER", "http://www.taxi-service.example:8080/api/order/orderDetail",
                HttpMethod.POST, OrderBean.class, params, callback);

    }

    public static PushManager getInstance() {
        // SingletonRegistry keeps one instance per class; the cast relies on it being created for
        // PushManager.class.
        return (PushManager) SingletonRegistry.getInstance(PushManager.class);
    }

    public void notifyOrderStatus(String orderId, String cancelMsg) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).onOrderStatus(orderId, cancelMsg);
        }
    }

    public void notifyOrderAction(String orderId, String phone) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).onOrderAction(orderId, phone);
        }
    }
}
