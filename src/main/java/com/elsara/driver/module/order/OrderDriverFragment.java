/*
 * Shows the driver's active order and drives it through pickup, arrival and trip end. bindOrder
 * fills the texts from the host's OrderInfo and picks status and action labels for statuses 2 to
 * 4. Clicks and dialog buttons turn into host events: CHANGE_STATUS with the next status,
 * CANCEL_ORDER with the chosen reason, or a refresh. Pushes for this order arrive through
 * PushListener while the view exists. The cancel-reason panel acts as a back-key state through
 * StateListener, so back closes it before leaving the page.
 */
package com.elsara.driver.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cynemex.base.EventListener;
import com.cynemex.base.speech.SpeechUtil;
import com.cynemex.base.util.AlertDialogUtils;
import com.cynemex.base.util.PhoneUtils;
import com.cynemex.base.util.ValueUtils;
import com.elsara.driver.R;
import com.elsara.driver.navigation.BaiduNaviHelper;
import com.elsara.driver.navigation.DialogHelper;
import com.elsara.driver.navigation.PushListener;
import com.elsara.driver.navigation.PushManager;
import com.elsara.taxicommon.StateListener;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.data.entity.PassengerInfo;
import com.elsara.taxicommon.module.order.OrderDetailFragmentBase;
import com.elsara.taxicommon.util.OrderUtil;
import com.elsara.taxicommon.util.TimeUtil;
import com.elsara.taxicommon.view.HeaderView;

/**
 * 司机端进行中的订单（状态2接乘客、3已到达、4行程中）：到达、乘客上车、行程结束、取消、导航、呼叫乘客
 */
public class OrderDriverFragment extends OrderDetailFragmentBase implements StateListener, PushListener, EventListener {

    HeaderView headerView;
    TextView statusText, timeText, startText, endText, remarksText, passengerText, actionText;
    View cancelButton, cancelLayout;
    RadioGroup reasonGroup;
    /**
     * Phone number from the order-closed push, kept so the dialog's contact button can dial it
     * later through onEvent.
     */
    String closedPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_order_driver, container, false);
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        headerView.setTitle(R.string.str_order_detail_title);
        headerView.bindFragment(this);
        statusText = (TextView) rootView.findViewById(R.id.tvStatus);
        timeText = (TextView) rootView.findViewById(R.id.tvTime);
        startText = (TextView) rootView.findViewById(R.id.tvStart);
        endText = (TextView) rootView.findViewById(R.id.tvEnd);
        remarksText = (TextView) rootView.findViewById(R.id.tvRemarks);
        passengerText = (TextView) rootView.findViewById(R.id.tvPassenger);
        actionText = (TextView) rootView.findViewById(R.id.tvAction);
        cancelButton = rootView.findViewById(R.id.tvCancel);
        cancelLayout = rootView.findViewById(R.id.layCancel);
        reasonGroup = (RadioGroup) rootView.findViewById(R.id.rgReason);
        // Reason buttons are added at runtime from a string array; the checked button's text is
        // what CANCEL_ORDER sends.
        for (String reason : getResources().getStringArray(R.array.arr_cancel_reasons)) {
            RadioButton button = new RadioButton(activity);
            button.setText(reason);
            reasonGroup.addView(button);
        }
        // All six buttons share this fragment's onClick, which branches on the view id.
        int[] clickIds = {R.id.tvCall, R.id.tvNavi, R.id.tvAction, R.id.tvCancel, R.id.tvCancelOk, R.id.tvCancelBack};
        for (int id : clickIds) {
            rootView.findViewById(id).setOnClickListener(this);
        }

        // Registered here and unregistered in onDestroyView, so pushes only reach the fragment
        // while its views exist.
        PushManager.getInstance().register(this);
        BaiduNaviHelper.getInstance().init(activity);
        bindOrder(host.getOrderInfo());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PushManager.getInstance().unregister(this);
    }

    private void bindOrder(OrderInfo order) {
        // Host updates can arrive before the view is created or after it is gone; there is nothing
        // to bind then.
        if (order == null || rootView == null) {
            return;
        }
        int status = order.getIntStatus();
        String type = order.isAppoint() ? "预约 " : "实时 ";
        timeText.setText(type + TimeUtil.formatDateTime(OrderUtil.getOrderTime(order)));
        OrderUtil.setAddressText(order.getOrigin(), startText);
        OrderUtil.setAddressText(order.getDest(), endText);
        remarksText.setText(order.getStrRemarks());
        PassengerInfo passenger = order.getPassenger();
        passengerText.setText(passenger == null ? ""
                : ValueUtils.safeString(passenger.getName()) + " " + PhoneUtils.formatMobile(passenger.getMobile()));

        // Any other status leaves the previous status and action texts as they were.
        switch (status) {
            case 2:
                statusText.setText("前往上车点");
                actionText.setText("到达上车点");
                break;
            case 3:
                statusText.setText("已到达上车点，等待乘客");
                actionText.setText("乘客已上车");
                break;
            case 4:
                statusText.setText("行程中");
                actionText.setText("行程结束");
                break;
        }
        // 乘客上车后不能再取消
        cancelButton.setVisibility(status < 4 ? View.VISIBLE : View.GONE);
        // Once the passenger is on board, a cancel panel left open is closed as well.
        if (status >= 4) {
            onStateChanged();
        }
    }

    @Override
    public void updateOrder(OrderInfo orderInfo) {
        super.updateOrder(orderInfo);
        bindOrder(orderInfo);
    }

    @Override
    public void onHostEvent(String type, Object param) {
        if ("CHANGE_STATUS".equals(type)) {
            // param is the new status sent with the event; 5 or more means the trip has ended.
            if ((int) param >= 5) {
                // 行程结束：重新获取订单，切换到待支付页面
                host.refreshData();
            } else {
                bindOrder(host.getOrderInfo());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (isRepeatClick()) {
            return;
        }
        // The order is read from the host on each click, so actions use its latest status.
        OrderInfo order = host.getOrderInfo();
        int id = v.getId();
        if (id == R.id.tvCall) {
            String phone = order.getPassPhone();
            if (TextUtils.isEmpty(phone)) {
                showToast("未获取到联系电话");
            } else {
                PhoneUtils.dial(activity, phone);
            }
        } else if (id == R.id.tvNavi) {
            BaiduNaviHelper.getInstance().launchNavi(activity, order);
        } else if (id == R.id.tvAction) {
            int status = order.getIntStatus();
            // The action button moves one step: 2 to 3 (arrived), 3 to 4 (passenger on board), 4
            // to 5 (trip over). The host performs the change and reports back through onHostEvent.
            if (status >= 2 && status <= 4) {
                host.onEvent("CHANGE_STATUS", status + 1);
            }
        } else if (id == R.id.tvCancel) {
            cancelLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.tvCancelBack) {
            onStateChanged();
        } else if (id == R.id.tvCancelOk) {
            // getCheckedRadioButtonId gives -1 when nothing is checked, and looking up -1 yields
            // null.
            RadioButton checked = (RadioButton) reasonGroup.findViewById(reasonGroup.getCheckedRadioButtonId());
            if (checked == null) {
                showToast("请选择取消原因");
            } else {
                // The panel is closed and its choice cleared before the reason text goes to the
                // host.
                onStateChanged();
                host.onEvent("CANCEL_ORDER", checked.getText().toString());
            }
        }
    }

    /****Begin StateListener: 取消原因面板打开时，返回键先关闭面板****/

    @Override
    public boolean isActive() {
        // True while the cancel panel is shown, so the host closes it through onStateChanged
        // instead of leaving the page.
        return cancelLayout != null && cancelLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onStateChanged() {
        if (cancelLayout != null) {
            cancelLayout.setVisibility(View.GONE);
            // Clearing the check means a reopened panel starts with no reason chosen.
            reasonGroup.clearCheck();
        }
    }

    /****Begin PushListener****/

    /**
     * 乘客取消了订单
     */
    @Override
    public void onOrderStatus(String orderId, String cancelMsg) {
        // Pushes for other orders, or pushes arriving after the fragment lost its activity, are
        // ignored.
        if (!isCurrentOrder(orderId)) {
            return;
        }
        // Speaks the notice text followed by the passenger's message, then shows the cancelled
        // dialog, passing this fragment as the receiver of its button events.
        SpeechUtil.speak(activity, getString(R.string.str_order_notice_cancel) + ValueUtils.safeString(cancelMsg));
        DialogHelper.showOrderCanceledDialog(activity, this, orderId);
    }

    /**
     * 订单被关闭
     */
    @Override
    public void onOrderAction(String orderId, String phone) {
        if (!isCurrentOrder(orderId)) {
            return;
        }
        // Stored before the dialog is shown, because the contact button only triggers onEvent and
        // does not carry the number.
        closedPhone = phone;
        AlertDialogUtils.showCustomButtonsDialogDefault(activity, getString(R.string.str_order_notice_closed),
                "如有疑问，请联系所属公司", "联系公司", "我知道了",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEvent("CONTACT", null);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onEvent("IGNORE", null);
                    }
                });
    }

    private boolean isCurrentOrder(String orderId) {
        // Matches the push against the host's current order id; a null id never matches.
        return activity != null && orderId != null && orderId.equals(host.getOrderId());
    }

    /****Begin Event: 取消/关闭对话框的按钮****/

    @Override
    public void onEvent(String type, Object data) {
        // Each button first closes the open dialog and ends with a host refresh. After any choice,
        // including IGNORE, the order is reloaded and the host can show the page for its new
        // state.
        AlertDialogUtils.dismissDialog();
        if ("COMPLAINT".equals(type)) {
            OrderUtil.openModulePage(activity, host.getOrderId());
        } else if ("CONTACT".equals(type)) {
            PhoneUtils.dial(activity, closedPhone);
        }
        host.refreshData();
    }
}
