/*
 * Popup for a single new order: shows it over a blurred background, runs a countdown, and lets the
 * driver grab or dismiss it. The order arrives through setOrderInfo or the "PARAMS" argument and
 * is displayed once the view exists. A grab posts the order id; success plays a tone, announces,
 * counts the order and opens its details, while failure is shown in the popup. Closing hides the
 * fragment in HomeAty or otherwise finishes the hosting activity.
 */
package com.elsara.driver.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynemex.base.BaseFragment;
import com.cynemex.base.MessageCodes;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.speech.SpeechUtil;
import com.cynemex.base.util.ResponseUtils;
import com.elsara.driver.R;
import com.elsara.driver.module.home.HomeAty;
import com.elsara.driver.navigation.BitmapSource;
import com.elsara.driver.navigation.BlurTask;
import com.elsara.driver.navigation.DriverPrefs;
import com.elsara.taxicommon.data.bean.OrderBean;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.module.order.OrderDetailAty;
import com.elsara.taxicommon.util.SoundServiceManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.HashMap;

/**
 * 新订单弹窗：倒计时、抢单、关闭。在HomeAty的layNew中显示/隐藏，或由NewOrderAty承载
 */
public class OrderInfoFragment extends BaseFragment implements OrderNoticeView.ResultListener {
    private static final String GRAB_ORDER = MessageCodes.GRAB_ORDER_CODE;

    OrderNoticeView noticeView;
    OrderInfo orderInfo;
    BlurTask blurTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_order_info, container, false);
        noticeView = new OrderNoticeView(rootView);
        noticeView.setOnClickListeners(this);
        noticeView.setListener(this);
        noticeView.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                if (newState == PanelState.COLLAPSED) {
                    noticeView.showSlideDownHint();
                } else if (newState == PanelState.EXPANDED) {
                    noticeView.showSlideUpHint();
                }
            }
        });
        // An order set through setOrderInfo before the view was created takes precedence over the
        // arguments.
        if (orderInfo == null && getArguments() != null) {
            orderInfo = (OrderInfo) getArguments().getSerializable("PARAMS");
        }
        if (orderInfo != null) {
            showOrder();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners, countdown, view resources and any pending blur are released so nothing calls
        // back into the destroyed view.
        noticeView.clearListener();
        noticeView.resetCountdown();
        noticeView.release();
        if (blurTask != null) {
            blurTask.cancel(true);
            blurTask = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stopping the countdown on hide keeps an expiring phase from closing a popup that is no
        // longer visible.
        if (hidden && noticeView != null) {
            noticeView.resetCountdown();
        }
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        // Before the view exists the order is only stored; onCreateView shows it later.
        if (noticeView != null) {
            showOrder();
        }
    }

    private void showOrder() {
        // Blur runs only when the host can supply a bitmap; the task is kept so onDestroyView can
        // cancel it.
        if (activity instanceof BitmapSource) {
            blurTask = new BlurTask(noticeView.backgroundImage);
            blurTask.execute(((BitmapSource) activity).getBitmap());
        }
        noticeView.showOrder(orderInfo);
        if (TextUtils.isEmpty(orderInfo.getStrDistance())) {
            noticeView.noticeText.setText("");
        } else {
            // The distance is truncated to a whole number, e.g. 1234.7 becomes 1234.
            noticeView.showNotice((int) orderInfo.distance);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgClose) {
            close();
        } else if (v.getId() == R.id.tvGap) {
            // The same button closes during the continue phase and grabs otherwise.
            if (noticeView.isInContinuePhase()) {
                close();
            } else {
                grabOrder();
            }
        }
    }

    /**
     * 抢单时段或继续时段结束
     */
    @Override
    public void onResult(boolean continuePhase) {
        // Ends the popup whichever phase ran out.
        close();
    }

    private void grabOrder() {
        // The countdown is stopped before the request so its expiry cannot close the popup while
        // the grab is pending.
        noticeView.resetCountdown();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderId", orderInfo.getId());
        // Toasts are off for this request because the outcome is shown in the popup and spoken
        // instead.
        sendRequest(GRAB_ORDER, "http://www.taxi-service.example:8080/api/order/grabSingle",
                HttpMethod.POST, OrderBean.class, map, new RequestCallback().setShowToast(false));
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback callback) {
        super.onRequestSuccess(response, callback);
        if (GRAB_ORDER.equals(response.getRequestTag())) {
            OrderInfo order = ((OrderBean) response).getData();
            if (order == null) {
                // A reply without order data falls back to the order on screen, so the steps below
                // still have an order to report and open.
                order = orderInfo;
            }
            SoundServiceManager.getInstance().play(R.raw.tone_notification);
            SpeechUtil.speak(activity, order.getSuccessReport(activity));
            String count = DriverPrefs.incrementOrderCount();
            // Only HomeAty shows the tip with the new count; the count is incremented either way.
            if (activity instanceof HomeAty) {
                ((HomeAty) activity).showTip(count);
            }
            OrderDetailAty.start(activity, order);
            close();
        }
    }

    @Override
    public void onRequestError(ApiResponse response, RequestCallback callback) {
        // A null response takes this early path without calling super, so loading is hidden here
        // directly and the failure is shown in the popup.
        if (response == null) {
            // 网络错误：HomeAty.onRequestError不处理空的response
            hideLoading();
            noticeView.showFailure(ResponseUtils.getErrorMessage(null), false);
            return;
        }
        super.onRequestError(response, callback);
        if (GRAB_ORDER.equals(response.getRequestTag())) {
            String msg = ResponseUtils.getErrorMessage(response.getMessage());
            SoundServiceManager.getInstance().play(R.raw.tone_failure);
            SpeechUtil.speak(activity, "抢单失败，" + msg);
            // The second showFailure argument is true only for error code 5001.
            noticeView.showFailure(msg, response.getErrCode() == 5001);
        }
    }

    private void close() {
        // Stopping the countdown first means the timer cannot fire again after closing.
        noticeView.resetCountdown();
        if (activity instanceof HomeAty) {
            ((HomeAty) activity).hideOrderInfo();
        } else {
            closeActivity();
        }
    }
}
