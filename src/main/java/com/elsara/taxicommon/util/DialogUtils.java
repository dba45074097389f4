/*
 * Shows the dialog offered after an order times out. The prompt names the passenger or the driver
 * depending on isDriver. Cancel only dismisses, and the contact button hands control to the
 * caller's listener.
 */
package com.elsara.taxicommon.util;

import android.content.Context;
import android.view.View;

import com.cynemex.base.EventListener;
import com.cynemex.base.util.AlertDialogUtils;

/**
 * 订单相关的对话框
 */
public class DialogUtils {

    private DialogUtils() {
    }

    /**
     * 订单超时后不能再联系对方，只能联系客服：确定时回调 listener.onEvent("CONTACT", null)
     */
    public static void showCallDialog(Context context, final EventListener listener, boolean isDriver) {
        String info = isDriver ? "订单已超时，无法联系乘客，如有疑问请联系客服" : "订单已超时，无法联系司机，如有疑问请联系客服";
        AlertDialogUtils.showCustomButtonsDialogDefault(context, "提示", info, "取消", "联系客服",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogUtils.dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is not dismissed in this handler; that is left to the
                        // listener.
                        listener.onEvent("CONTACT", null);
                    }
                });
    }
}
