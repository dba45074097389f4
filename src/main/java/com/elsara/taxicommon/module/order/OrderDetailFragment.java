/*
 * Shows an order through an OrderDetailHolder panel and turns the panel's clicks into host events
 * or page launches. The order comes from the host: it is bound in onCreateView and again on each
 * updateOrder. Price saving, payment marking and rating go through host.onEvent; phone calls and
 * page openings are handled here.
 */
package com.elsara.taxicommon.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.cynemex.base.EventListener;
import com.cynemex.base.util.AlertDialogUtils;
import com.cynemex.base.util.PhoneUtils;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.util.DialogUtils;
import com.elsara.taxicommon.util.OrderUtil;
import com.elsara.taxicommon.view.CommonAty;
import com.elsara.taxicommon.view.HeaderView;

public class OrderDetailFragment extends OrderDetailFragmentBase implements EventListener, HeaderView.OnHeaderClickListener {

    OrderDetailHolder detailPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_order_detail, null);
        initPanel();
        detailPanel.bindOrder(host.getOrderInfo());
        return rootView;
    }

    private void initPanel() {
        detailPanel = new OrderDetailHolder(rootView, activity);
        detailPanel.headerView.setListener(this);
        detailPanel.setOnClickListeners(this);
        // Only positive ratings made by the user are sent, so a rating set in code sends nothing.
        // The host then opens the evaluate page with the score.
        detailPanel.evalRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    if (rating > 0)
                        host.onEvent("EVALUATE", rating);
                }
            }
        });
    }

    @Override
    public void updateOrder(OrderInfo orderInfo) {
        super.updateOrder(orderInfo);
        // The panel does not exist until onCreateView, which binds host.getOrderInfo() when the
        // view is built.
        if (detailPanel != null) {
            detailPanel.bindOrder(orderInfo);
        }
    }

    @Override
    public void onLeftClick() {
        closeActivity();
    }

    @Override
    public void onRightClick() {
        OrderUtil.openModulePage(getContext(), host.getOrderId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // isRepeatClick drops repeated clicks before any branch runs.
        if (!isRepeatClick()) {
            int resId = v.getId();
            if (resId == R.id.layUserInfo) {
                if (!detailPanel.isOnline)
                    OrderUtil.openDriverDetail(detailPanel.driverInfo, activity);
            } else if (resId == R.id.imgPhone) {
                OrderInfo orderInfo = host.getOrderInfo();
                // Once the order is overtime, a dialog replaces the direct call, and its CONTACT
                // choice calls the service phone. Otherwise a driver calls the passenger and a
                // passenger calls the driver.
                if (orderInfo.getIsOverTime())
                    DialogUtils.showCallDialog(activity, this, AppConfig.isDriver());
                else {
                    String phone;
                    if (AppConfig.isDriver())
                        phone = orderInfo.getPassPhone();
                    else phone = orderInfo.getDriPhone();
                    if (TextUtils.isEmpty(phone))
                        showToast("未获取到联系电话");
                    else PhoneUtils.dial(activity, phone);
                }
            } else if (resId == R.id.tvPayNext) {
                float price = detailPanel.getInputPrice();
                // A price of 0 is refused with a toast. Any other value is sent as a Float, the
                // type the host's SAVE_PRICE branch casts to.
                if (price == 0)
                    showToast("");
                else host.onEvent("SAVE_PRICE", price);
            } else if (resId == R.id.layFare || resId == R.id.tvFareDetail) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("PARAMS", host.getOrderInfo());
                CommonAty.start(activity, PayDetailFragment.class, bundle);
            } else if (resId == R.id.tvAlreadyPay) {
                host.onEvent("ALREADY_PAY", "");
            }
        }
    }

    /****Begin Event****/

    @Override
    public void onEvent(String type, Object obj) {
        // Any event first closes the open dialog; only CONTACT dials.
        AlertDialogUtils.dismissDialog();
        if (type.equals("CONTACT"))
            PhoneUtils.dial(activity, AppConfig.getServicePhone());
    }

    /****End Event****/

}
