/*
 * Sends a request to take an order from the home list and turns the server's answer into list
 * messages. grabOrder keeps the tapped message in a static pending slot and posts the order id to
 * the grab endpoint. Its callback carries an intent holding the same id, which getRequestParams
 * reads back. The builders make a type 6 success message from the returned order or a type 7
 * failure message. Only one grab is tracked, since each accepted call overwrites pendingMsg.
 */
package com.elsara.driver.module.home;

import android.content.Intent;
import android.text.TextUtils;

import com.cynemex.base.BaseActivity;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.ValueUtils;
import com.elsara.taxicommon.data.bean.OrderBean;
import com.elsara.taxicommon.data.entity.HomeMsgInfo;
import com.elsara.taxicommon.data.entity.OrderInfo;

import java.util.HashMap;

public class HomeListGrabber {

    /**
     * Shared by all callers; set only after the order id check passes, and emptied by
     * clearPendingMsg.
     */
    private static HomeMsgInfo pendingMsg;
    public static HomeMsgInfo getPendingMsg() {
        return pendingMsg;
    }

    public static void clearPendingMsg() {
        pendingMsg = null;
    }

    public static void grabOrder(BaseActivity activity, HomeMsgInfo data) {
        String orderId = data.getOrderId();

        // An empty or null id logs and returns before pendingMsg is touched, so any earlier
        // pending message stays.
        if (TextUtils.isEmpty(orderId)) {
            Logger.error("HomeListGrabUtils --- orderId为空！");
            return;
        }

        pendingMsg = data;

        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderId);

        RequestCallback callback = buildGrabRequest(orderId);
        activity.sendRequest("GRAB_ORDER_FROM_LIST", "http://www.taxi-service.example:8080/api/order/grabSingle",
                HttpMethod.POST, OrderBean.class, map, callback);
    }

    public static RequestCallback buildGrabRequest(String orderId) {
        Intent intent = new Intent();
        // Stored under "PARAMS" so getRequestParams can recover the id from the callback alone.
        intent.putExtra("PARAMS", orderId);
        return new RequestCallback().setIntent(intent);
    }

    public static String getRequestParams(RequestCallback callback) {
        return callback.getIntent().getStringExtra("PARAMS");
    }

    public static HomeMsgInfo createGrabFailMsg(ApiResponse apiResponse) {
        HomeMsgInfo failMsg = null;
        int errCode = ValueUtils.safeInt(apiResponse.getErrCode());
        // Only error code 5001 yields a message; every other code returns null.
        if (errCode == 5001) {
            failMsg = new HomeMsgInfo();
            failMsg.setType(7);
            String errMsg = ValueUtils.safeString(apiResponse.getMessage());
            failMsg.setData(errMsg);
            // The local clock becomes the message time that the row displays for types 6 and 7.
            failMsg.createTime = System.currentTimeMillis();
        }
        return failMsg;
    }

    public static HomeMsgInfo createGrabSuccessMsg(ApiResponse apiResponse) {
        // The response must be the OrderBean requested in grabOrder; any other type throws
        // ClassCastException.
        OrderInfo orderInfo = ((OrderBean) apiResponse).getData();
        return createOrderMsg(orderInfo);
    }

    public static HomeMsgInfo createOrderMsg(OrderInfo orderInfo) {
        HomeMsgInfo successMsg = new HomeMsgInfo();
        // The preset time, formatted with argument 0, is put into the success text.
        String strTime = orderInfo.getStrPreTime(0);
        successMsg.orderInfo = orderInfo;
        successMsg.setType(6);
        successMsg.setData("抢单成功，请在预约时间(" + strTime + ")前到达上车地点！");
        successMsg.createTime = System.currentTimeMillis();
        return successMsg;
    }
}
