/*
 * Receives JPush custom messages and, when a login token exists, decides whether to show them. A
 * new-order message that arrives while the home screen is in the foreground is dropped silently.
 * When the app is in the background and HomeAty is listening, the order detail is requested with
 * this receiver as the callback, and the success callback opens NewOrderAty through the saved
 * context. Every message that is not dropped gets a notification, the default sound and a
 * vibration.
 */
package com.elsara.driver.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.http.RequestCallback2;
import com.cynemex.base.util.LoginManager;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.VibratorUtils;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.driver.module.order.NewOrderAty;
import com.elsara.driver.navigation.PushManager;
import com.elsara.taxicommon.data.bean.JPushMsgBean;
import com.elsara.taxicommon.data.bean.OrderBean;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.util.SoundServiceManager;

import java.util.List;

public class MyReceiver extends BroadcastReceiver implements RequestCallback2 {
    // 首页是否在前台
    public static boolean sHomeInForeground = false;
    /**
     * Kept so onRequestSuccess, which runs after onReceive has returned, has a context to start
     * NewOrderAty from.
     */
    public static Context sContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Pushes that arrive with no stored token are ignored entirely.
        if (!LoginManager.hasToken())
            return;
        sContext = context;

        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            if (sHomeInForeground) {
                if (bundle != null) {
                    JPushMsgBean mJPushMsg = JPushMsgParser.parseMessage(bundle);
                    // Only new-order messages are swallowed here; any other message, or one that
                    // fails to parse to null, falls through to dispatchMessage.
                    if (mJPushMsg != null && mJPushMsg.isNewOrder() && sHomeInForeground) {
                        return;
                    }
                }
            } else {
                Logger.error("触发判断～");
                // With home not in the foreground but the app still visible, no order request is
                // made and the message is only dispatched.
                boolean isBackground = isAppInBackground(context);
                if (isBackground) {
                    Logger.error("处于后台");
                    JPushMsgBean mJPushMsg = JPushMsgParser.parseMessage(bundle);
                    if (mJPushMsg != null && mJPushMsg.isNewOrder() && !sHomeInForeground && HomeAty.isListening) {
                        // Passes this as the callback, so the fetched order reaches
                        // onRequestSuccess.
                        PushManager.requestOrderDetail(context, mJPushMsg, mJPushMsg.getOrderId(), this);
                    }
                }
            }

            // Reached for every message not returned early, including background new orders whose
            // detail request is still in flight.
            dispatchMessage(bundle, context);
        }
    }

    private void dispatchMessage(Bundle bundle, Context context) {
        NotifyUtils.notifyMessage(context, bundle);
        SoundServiceManager.getInstance().playDefault();
        VibratorUtils.startVibrate(context);
    }

    /**
     * 程序是否处于后台
     */
    public static boolean isAppInBackground(Context context) {
        // Looks for the process whose name equals the package name. Any importance other than
        // IMPORTANCE_BACKGROUND counts as foreground.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Logger.debug("处于前台：" + appProcess.processName);
                    return false;
                } else {
                    Logger.debug("处于后台：" + appProcess.processName);
                    return true;
                }
            }
        }
        // No matching process is treated as background.
        return true;
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        // The new-order screen is opened only while PushManager.pushEnabled is false.
        if (!PushManager.pushEnabled) {
            // Assumes the detail request answers with an OrderBean; any other response type fails
            // this cast.
            OrderInfo order = ((OrderBean) response).getData();
            if (order != null && sContext != null) {
                NewOrderAty.start(sContext, order);
            }
        }
    }

    @Override
    public void onRequestError(ApiResponse response, RequestCallback callback) {

    }

    @Override
    public void onKickedOut(String msg, RequestCallback callback) {

    }
}
