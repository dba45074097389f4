/*
 * Shows one taxi order and keeps it up to date. The order arrives as an OrderInfo or only an id in
 * the intent, is fetched again on every resume, and its status code picks the fragment to show.
 * The fragment classes for most states come from static fields that the app sets before launch.
 * Fragments call back through the OrderDetailHost methods, mostly onEvent, which sends a tagged
 * request. onRequestSuccess dispatches on the same tag and passes results to currentFragment
 * through onHostEvent or updateOrder.
 */
package com.elsara.taxicommon.module.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.http.ApiResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestCallback;
import com.cynemex.base.speech.SpeechUtil;
import com.cynemex.base.util.FormatUtil;
import com.cynemex.base.util.LoginManager;
import com.cynemex.base.util.Logger;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.StateListener;
import com.elsara.taxicommon.data.bean.OrderBean;
import com.elsara.taxicommon.data.bean.OrderPriceBean;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.data.entity.OrderPrice;
import com.elsara.taxicommon.util.OrderUtil;
import com.elsara.taxicommon.util.SoundServiceManager;
import com.elsara.taxicommon.view.CommonAty;

import java.io.Serializable;
import java.util.HashMap;

public class OrderDetailAty extends BaseActivity implements OrderDetailHost {

    /**
     * Static classes shared by every instance. If one is still null when its status comes up,
     * switchFragment only logs an error.
     */
    public static Class<? extends OrderDetailFragmentBase> startFragmentClass;
    public static Class<? extends OrderDetailFragmentBase> cancelFragmentClass;
    public static Class<? extends OrderDetailFragmentBase> driverFragmentClass;
    public static Class<? extends BaseFragment> payFragmentClass;
    public static Class<? extends BaseFragment> evaluateFragmentClass;

    public static void setPayFragmentClass(Class<? extends BaseFragment> payFragmentClass) {
        OrderDetailAty.payFragmentClass = payFragmentClass;
    }

    public static void setEvaluateFragmentClass(Class<? extends BaseFragment> evaluateFragmentClass) {
        OrderDetailAty.evaluateFragmentClass = evaluateFragmentClass;
    }

    /**
     * Called after a successful SAVE_PRICE. Passes the priced OrderPrice under "PARAMS" to the
     * payment fragment inside CommonAty. If setPayFragmentClass was never called, it only logs.
     */
    public void openPayPage(OrderPrice orderPrice) {
        if (payFragmentClass == null) {
            Logger.error("OrderDetailAty --- PayFrg未初始化！");
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("PARAMS", orderPrice);
            CommonAty.start(this, payFragmentClass, bundle);
        }
    }

    /**
     * Passenger screens: start for status 1, cancel for statuses 2–4 (and for status 5 when
     * needSwitch is set). setDriverFragmentClass covers the driver's statuses 2–4.
     */
    public static void setFragmentClasses(Class<? extends OrderDetailFragmentBase> startFragmentClass,
                                          Class<? extends OrderDetailFragmentBase> cancelFragmentClass) {
        OrderDetailAty.startFragmentClass = startFragmentClass;
        OrderDetailAty.cancelFragmentClass = cancelFragmentClass;
    }

    public static void setDriverFragmentClass(Class<? extends OrderDetailFragmentBase> driverFragmentClass) {
        OrderDetailAty.driverFragmentClass = driverFragmentClass;
    }

    public static void start(Context context, OrderInfo orderInfo) {
        startWithAnim(context, orderInfo, false);
    }

    public static void startWithAnim(Context context, OrderInfo orderInfo, boolean hasAnim) {
        startWithPush(context, orderInfo, hasAnim, false);
    }

    /**
     * The order goes in "PARAMS" and the flag in "NEEDJPUSH", which onCreate copies into every
     * fragment's arguments. When hasAnim is true, the context must be an Activity, because it is
     * cast to one to turn off the transition.
     */
    public static void startWithPush(Context context, OrderInfo orderInfo, boolean hasAnim, boolean needJPush) {
        Intent intent = new Intent(context, OrderDetailAty.class);
        intent.putExtra("PARAMS", orderInfo);
        intent.putExtra("NEEDJPUSH", needJPush);
        context.startActivity(intent);
        if (hasAnim) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Sends only an order id under "CONFIG". onCreate then shows the header, and no fragment
     * appears until the first refreshData response arrives.
     */
    public static void startByConfig(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailAty.class);
        intent.putExtra("CONFIG", orderId);
        context.startActivity(intent);
    }

    PowerManager.WakeLock wakeLock;
    boolean isDriver;
    /**
     * Set when a passenger's order is seen at status 2–4, so that status 5 keeps the cancel
     * fragment. Any unmapped status clears it.
     */
    boolean needSwitch;
    OrderInfo orderInfo;
    String orderId;
    /**
     * True until the first "REQUEST" succeeds. While it is set, refreshData uses the visible
     * sendRequest instead of the silent one.
     */
    boolean isLoadingFromConfig;
    /**
     * One Bundle handed to every fragment that switchFragment creates, so all of them see the same
     * NEEDJPUSH flag.
     */
    Bundle args = new Bundle();
    /**
     * switchFragment compares against this to choose between replacing the fragment and only
     * updating it.
     */
    Class currentFragmentClass;
    OrderDetailFragmentBase currentFragment;
    /**
     * Set in onStop and cleared in onResume. While it is true, switchFragment does not replace the
     * fragment.
     */
    boolean isStopped;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Keeps the screen bright. onResume acquires the lock and onPause releases it, so it is
        // held only while the activity is in front.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "");
        setContentView(R.layout.aty_order_detail);
        isDriver = AppConfig.isDriver();

        args.putBoolean("NEEDJPUSH", getIntent().getBooleanExtra("NEEDJPUSH", false));
        Serializable serializable = getIntent().getSerializableExtra("PARAMS");
        // No OrderInfo means the startByConfig path. An empty order id on either path closes the
        // activity at once.
        if (serializable == null) {
            orderId = getIntent().getStringExtra("CONFIG");
            if (TextUtils.isEmpty(orderId)) {
                showToast("");
                finish();
            } else {
                isLoadingFromConfig = true;
                findViewById(R.id.header).setVisibility(View.VISIBLE);
            }
        } else {
            orderInfo = (OrderInfo) serializable;
            orderId = orderInfo.getId();
            if (TextUtils.isEmpty(orderId)) {
                showToast("");
                finish();
            } else
                showByStatus(orderInfo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wakeLock != null)
            wakeLock.acquire();
        isStopped = false;
        // Refetches on every return to the foreground; the "REQUEST" response goes through
        // showByStatus.
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null)
            wakeLock.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * Used for statuses with no screen of their own: shows OrderErrorFragment and logs the code.
     */
    private void showStatus(int statusCode) {
        switchFragment(OrderErrorFragment.class);
        logStatus(statusCode);
    }

    private void logStatus(int statusCode) {
        Logger.error(statusCode + "");
    }

    /**
     * Maps the parsed status to a fragment. Example: a passenger order at 3 sets needSwitch and
     * shows cancelFragmentClass, and a later 5 keeps it. An order opened directly at 5 has
     * needSwitch false and shows OrderDetailFragment. A driver order at 1 gets the error fragment.
     */
    private void showByStatus(OrderInfo orderInfo) {
        int statusCode = FormatUtil.parseStatusCode(orderInfo.getStatus());
        switch (statusCode) {
            case 1: {
                if (isDriver)
                    showStatus(statusCode);
                else
                    switchFragment(startFragmentClass);
            }
            break;
            case 2:
            case 3:
            case 4: {
                needSwitch = !isDriver;
                switchFragment(isDriver ? driverFragmentClass : cancelFragmentClass);
            }
            break;
            case 5: {
                switchFragment(needSwitch ? cancelFragmentClass : OrderDetailFragment.class);
            }
            break;
            case 10:
            case 11:
            case 22:
            case 23: {
                switchFragment(OrderDetailFragment.class);
            }
            break;
            default: {
                needSwitch = false;
                showStatus(statusCode);
            }
            break;
        }
    }

    /**
     * When the class is the same, no fragment is created and the current one only receives the
     * latest orderInfo through updateOrder. A new class is created by reflection, so it needs a
     * public no-argument constructor; it gets the shared args and replaces whatever is in layFrg.
     * Reflection errors are printed and swallowed.
     */
    public void switchFragment(Class<? extends OrderDetailFragmentBase> fragmentClass) {
        if (currentFragmentClass == fragmentClass) {
            if (orderInfo != null && currentFragment != null) {
                if (orderInfo != null)
                    currentFragment.updateOrder(orderInfo);
                else
                    Logger.error("OrderDetailAty --- 订单信息为空！");
            }
            return;
        }
        // This check comes after the same-class case, so updates still reach a stopped screen. No
        // fragment is swapped until the refresh on the next resume.
        if (isStopped) return;
        try {
            if (fragmentClass != null) {
                currentFragmentClass = fragmentClass;
                currentFragment = fragmentClass.newInstance();
                currentFragment.setArguments(args);
                replaceFragment(R.id.layFrg, currentFragment, "Fragment");
            } else {
                Logger.error("OrderDetailAty --- 传递的参数有误！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A fragment that implements StateListener and reports itself active handles the back
        // press through onStateChanged, and the activity stays open.
        if (currentFragment != null
                && currentFragment instanceof StateListener) {
            StateListener stateListener = (StateListener) currentFragment;
            if (stateListener.isActive()) {
                stateListener.onStateChanged();
                return;
            }
        }
        super.onBackPressed();
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Adopts an attached order fragment only while none is tracked, so host events and
        // activity results have a target.
        if (fragment instanceof OrderDetailFragmentBase && currentFragment == null) {
            currentFragment = (OrderDetailFragmentBase) fragment;
        }
    }

    /****Begin Host Methods****/

    @Override
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    @Override
    public void updateOrder(OrderInfo orderInfo) {
        // Replaces the stored order and reruns the status mapping, which may switch fragments.
        this.orderInfo = orderInfo;
        showByStatus(orderInfo);
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public int getOrderStatus() {
        return OrderUtil.getStatusCode(orderInfo);
    }

    /**
     * Entry point for fragment actions. The param must match each cast: String for SET_SURCHARGE,
     * SET_WORDS and CANCEL_ORDER; Integer for CHANGE_STATUS; Float for SAVE_PRICE and EVALUATE;
     * Boolean for PUSH. Any other type throws ClassCastException. The other tags ignore param, and
     * unknown types do nothing.
     */
    @Override
    public void onEvent(String type, Object param) {
        switch (type) {
            case "REFRESHDATA": {
                refreshData();
            }
            break;
            case "CANCEL_WAITING": {
                cancelWaiting();
            }
            break;
            case "SET_SURCHARGE": {
                String amount = (String) param;
                setSurcharge(amount);
            }
            break;
            case "SET_WORDS": {
                String words = (String) param;
                setWords(words);
            }
            break;
            case "CANCEL_ORDER": {
                String cancelMsg = (String) param;
                cancelOrder(cancelMsg);
            }
            break;
            case "CHANGE_STATUS": {
                int status = (int) param;
                changeStatus("" + status);
            }
            break;
            case "SAVE_PRICE": {
                float price = (float) param;
                // The float is sent as text: 12.5f becomes "12.5" and 30f becomes "30.0".
                savePrice("" + price);
            }
            break;
            case "EVALUATE": {
                float score = (float) param;
                OrderUtil.openEvaluatePage(this, orderId, score);
            }
            break;
            case "PUSH": {
                boolean isFirst = (boolean) param;
                pushStatus(isFirst);
            }
            break;
            case "RECALL": {
                recallOrder();
            }
            break;
            case "ALREADY_PAY": {
                markAlreadyPaid();
            }
            break;
        }
    }

    /*****End Host Methods*****/


    @Override
    public void refreshData() {
        // Does nothing while no login token is stored.
        if (!LoginManager.isTokenEmpty()) {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("orderId", orderId);
            if (isLoadingFromConfig)
                sendRequest("REQUEST", "http://www.taxiservice.example:8080/api/order/orderDetail", HttpMethod.POST, OrderBean.class, parameters);
            else
                sendRequestSilently("REQUEST", "http://www.taxiservice.example:8080/api/order/orderDetail", HttpMethod.POST, OrderBean.class, parameters);

        }
    }

    /**
     * Uses the same endpoint as cancelOrder but with type "0" and an empty message instead of "1".
     * A successful response closes the activity.
     */
    public void cancelWaiting() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("orderId", orderId);
        parameters.put("cancelMsg", "");
        parameters.put("type", "0");
        sendRequest("CANCEL_WAITING", "http://www.taxiservice.example:8080/api/order/cancel", HttpMethod.POST, ApiResponse.class, parameters, true);
    }

    public void setSurcharge(final String amount) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("orderId", orderId);
        parameters.put("price", amount);
        RequestCallback requestCallback = buildParamIntent(amount);
        sendRequest("SET_SURCHARGE", "http://www.taxiservice.example:8080/api/passenger/surcharge", HttpMethod.POST, ApiResponse.class, parameters, requestCallback);

    }

    /**
     * Stores the sent value in an Intent under "PARAMS" on a new callback. onRequestSuccess reads
     * it back, because the response does not carry it.
     */
    private RequestCallback buildParamIntent(String param) {
        Intent intent = new Intent();
        intent.putExtra("PARAMS", param);
        return new RequestCallback().setIntent(intent);
    }

    public void setWords(final String words) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("orderId", orderId);
        parameters.put("content", words);
        RequestCallback requestCallback = buildParamIntent(words);
        sendRequest("SET_WORDS", "http://www.taxiservice.example:8080/api/passenger/littleWords", HttpMethod.POST, ApiResponse.class, parameters, requestCallback);

    }


    public void cancelOrder(String cancelMsg) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("orderId", orderId);
        parameters.put("cancelMsg", cancelMsg);
        parameters.put("type", "1");
        sendRequest("CANCEL_ORDER", "http://www.taxiservice.example:8080/api/order/cancel", HttpMethod.POST, ApiResponse.class, parameters, true);
    }


    public void changeStatus(final String status) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("orderId", orderId);
        parameters.put("status", status);
        RequestCallback requestCallback = buildParamIntent(status);
        sendRequest("CHANGE_STATUS", "http://www.taxiservice.example:8080/api/order/setStatus", HttpMethod.POST, ApiResponse.class, parameters, requestCallback);
    }

    public void savePrice(final String price) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("orderId", orderId);
        parameters.put("price", price);
        sendRequest("SAVE_PRICE", "http://www.taxiservice.example:8080/api/order/insFare", HttpMethod.POST, OrderPriceBean.class, parameters);
    }

    /**
     * Polls only for a passenger whose order is still waiting and has a positive countdown.
     * isfirst=1 marks the first poll. No loading indicator or error is shown. orderInfo must
     * already be set.
     */
    public void pushStatus(boolean isFirst) {
        if (isDriver || !orderInfo.isWaiting()
                || orderInfo.getCountdown() <= 0)
            return;
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("orderId", orderId);
        if (isFirst) parameters.put("isfirst", "1");
        RequestCallback requestCallback = new RequestCallback().setShowLoading(false).setShowError(false);
        sendRequest("PUSH", "http://www.taxiservice.example:8080/api/order/getStatusById", HttpMethod.POST, ApiResponse.class, parameters, requestCallback);
    }

    /**
     * The response holds the order as it stands after the recall; onRequestSuccess takes both
     * orderInfo and orderId from it.
     */
    public void recallOrder() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("orderId", orderId);
        sendRequest("RECALL", "http://www.taxiservice.example:8080/api/order/refreshOrder", HttpMethod.POST, OrderBean.class, parameters);
    }

    public void markAlreadyPaid() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("orderId", orderId);
        sendRequest("ALREADY_PAY", "http://www.taxiservice.example:8080/api/order/endOrder", HttpMethod.POST, OrderBean.class, parameters);
    }

    @Override
    public void onRequestSuccess(ApiResponse response, RequestCallback requestCallback) {
        if ("REQUEST".equals(response.getRequestTag())) {
            isLoadingFromConfig = false;
            orderInfo = ((OrderBean) response).getData();

            showByStatus(orderInfo);
        } else if ("CANCEL_WAITING".equals(response.getRequestTag())) {
            // Both cancel results close the screen and return early, which skips hideLoading.
            showToast("");
            finish();
            overridePendingTransition(0, 0);
            return;
        } else if ("SET_WORDS".equals(response.getRequestTag())) {
            String words = requestCallback.getIntent().getStringExtra("PARAMS");
            currentFragment.onHostEvent("SET_WORDS", words);
        } else if ("SET_SURCHARGE".equals(response.getRequestTag())) {
            String amount = requestCallback.getIntent().getStringExtra("PARAMS");
            currentFragment.onHostEvent("SET_SURCHARGE", amount);
            try {
                // A positive whole amount restarts status polling. "5" polls; "0" does not; "2.5"
                // fails to parse and the error is swallowed.
                if (Integer.valueOf(amount) > 0)
                    pushStatus(false);
            } catch (Exception e) {
            }
        } else if ("CANCEL_ORDER".equals(response.getRequestTag())) {
            showToast("");
            finish();
            return;
        } else if ("CHANGE_STATUS".equals(response.getRequestTag())) {
            // The status sound or speech plays before the local status changes. The fragment is
            // told last, with the status as an int.
            int newStatus = Integer.valueOf(requestCallback.getIntent().getStringExtra("PARAMS"));
            notifyStatus(newStatus);
            orderInfo.setStatus(newStatus);
            currentFragment.onHostEvent("CHANGE_STATUS", newStatus);
        } else if ("SAVE_PRICE".equals(response.getRequestTag())) {
            OrderPriceBean orderPriceBean = (OrderPriceBean) response;
            // isAvailable is read from the raw response text. The body is parsed, its "data"
            // string is parsed again, and the flag and orderId are copied onto the mapped
            // OrderPrice before it goes to the pay page.
            JSONObject jsonObject = JSON.parseObject(orderPriceBean.beanJson);
            jsonObject = JSON.parseObject(jsonObject.getString("data"));
            boolean isAvailable = jsonObject.getBoolean("isAvailable");
            OrderPrice orderPrice = orderPriceBean.getData();
            orderPrice.setAvailable(isAvailable);
            orderPrice.setOrderId(orderId);
            openPayPage(orderPrice);
        } else if ("RECALL".equals(response.getRequestTag())) {
            orderInfo = ((OrderBean) response).getData();
            orderId = orderInfo.getId();
            // showByStatus may already have swapped in a new fragment, so the RECALL event goes to
            // whichever fragment is current afterwards.
            showByStatus(orderInfo);
            currentFragment.onHostEvent("RECALL", orderInfo);
        } else if ("ALREADY_PAY".equals(response.getRequestTag())) {
            orderInfo = ((OrderBean) response).getData();
            showByStatus(orderInfo);
        }
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the current fragment, if there is one.
        if (currentFragment != null)
            currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Plays a cue for the new status. Status 3 plays arrive_start, 4 speaks the destination
     * address, and 5 speaks it followed by a fixed sentence. If reading the address throws, an
     * empty string is spoken. Other codes stay silent.
     */
    private void notifyStatus(int newStatus) {
        switch (newStatus) {
            case 3: {
                SoundServiceManager.getInstance().play(R.raw.arrive_start);
            }
            break;
            case 4: {
                String dest = "";
                try {
                    dest = "" + orderInfo.getDest().getAddress();
                } catch (Exception e) {
                }
                SpeechUtil.speak(this, dest);
            }
            break;
            case 5: {
                String dest = "";
                try {
                    dest = "" + orderInfo.getDest().getAddress() + "，您可继续接单了";
                } catch (Exception e) {
                }
                SpeechUtil.speak(this, dest);
            }
            break;
        }
    }
}
