package com.elsara.driver.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cynemex.base.EventListener;
import com.cynemex.base.util.AlertDialogUtils;
import com.cynemex.base.util.StatusUtils;
import com.elsara.driver.R;
import com.elsara.taxicommon.data.bean.OrderStatusBean;
import com.elsara.taxicommon.data.entity.ForceDutyInfo;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.module.order.OrderDetailAty;

public class DialogHelper {

    /**
     * Builds the driver app's modal dialogs on top of AlertDialogUtils.showCustomDialog, which
     * returns the dialog Window whose views each method looks up and fills. The order dialogs open
     * the order detail screen and dismiss themselves. The duty and cancellation dialogs pass a
     * fixed event string per button to an EventListener instead. Names, plate numbers and order
     * ids inside the message text are tinted green with spans.
     */
    public static void showStatusDialog(Context context, final OrderStatusBean.HomeOrderStatus status) {
        // No dialog is shown when the status has no order or the order id is empty.
        if (status.getOrder() == null || TextUtils.isEmpty(status.getOrder().getId())) {
            return;
        }

        Drawable icon;
        int contentRes;
        // StatusUtils.valueOf maps the raw status to a string code; only "2" and "4" produce a
        // dialog, each with its own icon and message, and any other code returns before a dialog
        // is created.
        switch (StatusUtils.valueOf(status.getStatus())) {
            case "2":
                icon = context.getResources().getDrawable(R.drawable.home_popup_ontheway);
                contentRes = R.string.qx_main_dialog_ongoing_dri;
                break;
            case "4":
                icon = context.getResources().getDrawable(R.drawable.home_popup_preorder);
                contentRes = R.string.qx_main_dialog_remind_dri;
                break;
            default:
                return;
        }

        // Views are found through the returned Window, so dialog_home_order must contain tvContent
        // and tvBtn.
        Window window = AlertDialogUtils.showCustomDialog(context, R.layout.dialog_home_order, false);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn = (TextView) window.findViewById(R.id.tvBtn);
        // API 17 and above use the relative variant so the icon follows layout direction; in both
        // branches the icon goes in the top slot, above the text.
        if (Build.VERSION.SDK_INT >= 17) {
            tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
        } else {
            tvContent.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        tvContent.setText(contentRes);
        tvBtn.setText(R.string.qx_main_dialog_btn_resume);

        // The button opens the order detail screen for the status's order and then dismisses the
        // dialog through AlertDialogUtils.
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfo order = status.getOrder();
                OrderDetailAty.start(context, order);
                AlertDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Same layout, icon and text as the "4" case of showStatusDialog, but for an order passed in
     * directly, so no order or status check is made.
     */
    public static void showRemindDialog(Context context, final OrderInfo order) {
        Drawable icon = context.getResources().getDrawable(R.drawable.home_popup_preorder);

        Window window = AlertDialogUtils.showCustomDialog(context, R.layout.dialog_home_order, false);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn = (TextView) window.findViewById(R.id.tvBtn);
        if (Build.VERSION.SDK_INT >= 17) {
            tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
        } else {
            tvContent.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
        tvContent.setText(R.string.qx_main_dialog_remind_dri);
        tvBtn.setText(R.string.qx_main_dialog_btn_resume);

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailAty.start(context, order);
                AlertDialogUtils.dismissDialog();
            }
        });
    }

    /**
     * Forced on-duty prompt: tvBtn1 is shown as the selected choice and reports "FORCEONDUTY", and
     * tvBtn0 reports "IGNORE". Of the duty dialogs, only this one also shows the notice line in
     * tvMore.
     */
    public static void showOnDutyDialog(Context context, final EventListener listener, ForceDutyInfo info) {
        Window window = AlertDialogUtils.showCustomDialog(context, R.layout.dialog_common_layout, false);

        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvMore = (TextView) window.findViewById(R.id.tvMore);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);

        tvTitle.setText(R.string.force_onduty_title);
        tvBtn0.setText(R.string.force_onduty_btn0);
        tvBtn1.setText(R.string.force_onduty_btn1);
        tvBtn0.setSelected(false);
        tvBtn1.setSelected(true);

        // indexOf finds only the first occurrence and returns -1 when the text is absent, which
        // the checks below use. Message, name and plate must be non-null. Example: message "Driver
        // Ann, car A123" with name "Ann" gives start 7 and end 10.
        int startName = info.getMessage().indexOf(info.getName());
        int endName = startName + info.getName().length();
        int startCarNum = info.getMessage().indexOf(info.getPlateNum());
        int endCarNum = startCarNum + info.getPlateNum().length();
        SpannableStringBuilder builder = new SpannableStringBuilder(info.getMessage());
        int color = context.getResources().getColor(R.color.clr_green);
        if (startName >= 0) { // 消息里没有姓名或车牌时不标色
            builder.setSpan(new ForegroundColorSpan(color), startName, endName, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (startCarNum >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), startCarNum, endCarNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Both the message and the notice are set to 18sp, overriding the layout's size.
        tvContent.setTextSize(18f);
        tvContent.setText(builder);
        tvContent.setGravity(Gravity.LEFT);

        tvMore.setVisibility(View.VISIBLE);
        tvMore.setTextSize(18f);
        tvMore.setText(R.string.force_onduty_notice);

        // These handlers do not dismiss the dialog themselves; they only report the choice to
        // listener.
        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEvent("IGNORE", null);
            }
        });

        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEvent("FORCEONDUTY", null);
            }
        });
    }

    /**
     * Forced off-duty counterpart of showOnDutyDialog, with the same highlighting but no tvMore
     * line; here tvBtn0 reports "CONTACT" and the selected tvBtn1 reports "IGNORE".
     */
    public static void showOffDutyDialog(Context context, final EventListener listener, ForceDutyInfo info) {

        Window window = AlertDialogUtils.showCustomDialog(context, R.layout.dialog_common_layout, false);

        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);

        tvTitle.setText(R.string.force_offduty_title);
        tvBtn0.setText(R.string.force_offduty_btn0);
        tvBtn1.setText(R.string.force_offduty_btn1);
        tvBtn0.setSelected(false);
        tvBtn1.setSelected(true);

        int startName = info.getMessage().indexOf(info.getName());
        int endName = startName + info.getName().length();
        int startCarNum = info.getMessage().indexOf(info.getPlateNum());
        int endCarNum = startCarNum + info.getPlateNum().length();
        SpannableStringBuilder builder = new SpannableStringBuilder(info.getMessage());
        int color = context.getResources().getColor(R.color.clr_green);
        if (startName >= 0) { // 消息里没有姓名或车牌时不标色
            builder.setSpan(new ForegroundColorSpan(color), startName, endName, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (startCarNum >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), startCarNum, endCarNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContent.setTextSize(18f);
        tvContent.setText(builder);
        tvContent.setGravity(Gravity.LEFT);

        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEvent("CONTACT", null);
            }
        });

        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEvent("IGNORE", null);
            }
        });
    }

    /**
     * Tells the driver an order was cancelled; the title and button labels come from a string
     * array, and the order id is highlighted inside the formatted content.
     */
    public static void showOrderCanceledDialog(Context context, final EventListener listener, String orderId) {
        Resources resources = context.getResources();
        // Indexes 0, 2 and 3 are read, so the array needs at least four items; index 1 is not used
        // here.
        String[] array = resources.getStringArray(R.array.dialog_order_canceled);

        Window window = AlertDialogUtils.showCustomDialog(context, R.layout.dialog_common_layout, false);

        TextView tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        TextView tvContent = (TextView) window.findViewById(R.id.tvContent);
        TextView tvBtn0 = (TextView) window.findViewById(R.id.tvBtn0);
        TextView tvBtn1 = (TextView) window.findViewById(R.id.tvBtn1);

        tvTitle.setText(array[0]);
        tvBtn0.setText(array[2]);
        tvBtn1.setText(array[3]);
        tvBtn0.setSelected(false);
        tvBtn1.setSelected(true);

        String content = resources.getString(R.string.dialog_order_canceled_content, orderId);
        // The span is set without a -1 check, so the content format must contain the id. Example:
        // an id at index 10 with length 6 gives a span from 10 to 16.
        int startOrderId = content.indexOf(orderId);
        int endOrderId = startOrderId + orderId.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.clr_green));
        builder.setSpan(span, startOrderId, endOrderId, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(builder);
        tvContent.setGravity(Gravity.LEFT);

        // tvBtn0 reports "COMPLAINT" and the selected tvBtn1 reports "IGNORE".
        tvBtn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEvent("COMPLAINT", null);
            }
        });

        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEvent("IGNORE", null);
            }
        });
    }
}
