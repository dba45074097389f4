/*
 * Builds and holds the driver's home-page message list. refresh asks the given activity to send a
 * silent POST tagged HOMEMSG, unless there is no login token or a load is already marked in
 * progress. handleResponse then sets the loading flag and runs LoadHomeMsgTask on the reply bean.
 * The task turns the bean's five string lists into typed HomeMsgInfo entries, sorts them newest
 * first, stores them for getHomeMsgs and messages whatever Handler is registered. The shared
 * instance also keeps the ids of pending orders, rebuilt from new orders on each load and changed
 * through markOrderPending and removeOrderPending.
 */
package com.elsara.driver.module.home;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.BaseActivity;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.util.LoginManager;
import com.cynemex.base.util.StringUtil;
import com.elsara.taxicommon.data.bean.HomeMsgBean;
import com.elsara.taxicommon.data.entity.HomeMsgInfo;
import com.elsara.taxicommon.data.entity.OrderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class HomeMsgManager {

    private static HomeMsgManager instance;

    /**
     * Ids of non-immediate orders already queued. The list is cleared at the start of every
     * background load and refilled only when new orders are included.
     */
    private List<String> pendingOrderIds;

    /**
     * Null until the first load finishes; each load replaces it with a new list rather than
     * editing it here.
     */
    private List<HomeMsgInfo> homeMsgs;

    /**
     * May be null, in which case a load finishes without notifying anyone.
     */
    Handler handler;

    /**
     * Copied in handleResponse for the task to read; false skips the new-order list and leaves
     * pendingOrderIds empty after the load.
     */
    boolean includeNewOrders;

    /**
     * Guard checked by refresh. It is set true when a reply is handed over, and reset only through
     * setLoading, including when the token is empty.
     */
    boolean loading;

    private HomeMsgManager() {
        this.pendingOrderIds = new ArrayList<>();
    }

    /**
     * Lazily creates the single instance, rechecking for null inside the class lock before
     * constructing it.
     */
    public static HomeMsgManager getInstance() {
        if (instance == null) {
            synchronized (HomeMsgManager.class) {
                if (instance == null) {
                    instance = new HomeMsgManager();
                }
            }
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void clearHandler() {
        this.handler = null;
    }

    public List<HomeMsgInfo> getHomeMsgs() {
        return homeMsgs;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void refresh(BaseActivity baseActivity) {
        // With no token it only clears the loading flag, so a call made after login is not blocked
        // by a stale flag.
        if (LoginManager.isTokenEmpty()) {
            setLoading(false);
            return;
        }
        if (!loading) {//防止重复请求
            requestHomeMsgs(baseActivity);
        }
    }

    /**
     * 获取主页信息 - /api/driver/homePageMessage
     * 获取主页的相关信息
     */
    private void requestHomeMsgs(BaseActivity baseActivity) {
        String url = "http://www.taxiservice.example:8080/api/driver/homePageMessage";
        HashMap<String, String> params = new HashMap<>();

        // The parameter map is empty, so the request carries no fields; HomeMsgBean.class is
        // passed as the reply type and HOMEMSG as the tag.
        baseActivity.sendRequestSilently("HOMEMSG", url, HttpMethod.POST, HomeMsgBean.class, params);
    }

    /**
     * 在后台线程中整理主页信息
     *
     * @param homeMsgBean 接口返回的主页信息
     */
    public void handleResponse(HomeMsgBean homeMsgBean, boolean includeNewOrders) {
        // Stored before the task starts because doInBackground reads this field, not a parameter.
        this.includeNewOrders = includeNewOrders;
        setLoading(true);
        new LoadHomeMsgTask().execute(homeMsgBean);
    }

    /**
     * 子线程中分析完毕后通知主线程的handler
     */
    class LoadHomeMsgTask extends AsyncTask<HomeMsgBean, Void, Void> {

        protected Void doInBackground(HomeMsgBean... params) {
            // Only the first bean is read; handleResponse always passes exactly one.
            HomeMsgBean.HomeMsgList msgList = params[0].getData();

            //看是否有新单等的提示
            List<HomeMsgInfo> msgs = new ArrayList<>();

            pendingOrderIds.clear();
            // Each new order becomes a type 1 message and its order is recorded as pending.
            // Immediate orders and ones with a blank or repeated id are not recorded.
            if (includeNewOrders) {
                List<String> newOrders = msgList.getNewOrderList();
                for (int i = 0; i < newOrders.size(); i++) {
                    String newOrder = newOrders.get(i);
                    HomeMsgInfo orderInfo = new HomeMsgInfo(1, newOrder);
                    msgs.add(orderInfo);
                    markOrderPending(orderInfo.orderInfo);
                }
            }

            // Appointment, pay, lost-article and system lists follow as types 2 to 5, with no
            // pending bookkeeping.
            List<String> appointmentMsgs = msgList.getAppointmentList();
            for (int i = 0; i < appointmentMsgs.size(); i++) {
                String appoint = appointmentMsgs.get(i);
                HomeMsgInfo appointmentInfo = new HomeMsgInfo(2, appoint);
                msgs.add(appointmentInfo);

            }

            List<String> payMsgs = msgList.getPayMsgList();
            for (int i = 0; i < payMsgs.size(); i++) {
                String payMsg = payMsgs.get(i);
                HomeMsgInfo payInfo = new HomeMsgInfo(3, payMsg);
                msgs.add(payInfo);

            }

            List<String> lostMsgs = msgList.getLostArticleList();
            for (int i = 0; i < lostMsgs.size(); i++) {
                String lostArticle = lostMsgs.get(i);
                HomeMsgInfo lostInfo = new HomeMsgInfo(4, lostArticle);
                msgs.add(lostInfo);
            }

            List<String> systemMsgs = msgList.getSysMsgList();
            for (int i = 0; i < systemMsgs.size(); i++) {
                String systemMsg = systemMsgs.get(i);
                HomeMsgInfo systemMsgInfo = new HomeMsgInfo(5, systemMsg);
                msgs.add(systemMsgInfo);
            }

            //根据创建时间的倒序排列
            Collections.sort(msgs, new Comparator<HomeMsgInfo>() {
                public int compare(HomeMsgInfo o1, HomeMsgInfo o2) {
                    return o2.createTime.compareTo(o1.createTime);
                }
            });

            // Assigned before the message is sent, so getHomeMsgs already returns the new list
            // when the message is handled.
            homeMsgs = msgs;
            if (handler != null) {
                //通知主页消息已更新
                handler.sendEmptyMessage(40);
            }

            return null;
        }
    }

    /**
     * 已在队列中的订单不再重复添加
     *
     * @param orderInfo 订单
     * @return 是否在此处添加成功
     */
    public boolean markOrderPending(OrderInfo orderInfo) {
        // Returns true only when the id was newly added; null, immediate, blank-id and
        // already-listed orders all return false.
        if (orderInfo == null || orderInfo.isImme()) {
            return false;
        }
        String orderId = orderInfo.getId();

        if (!TextUtils.isEmpty(orderId) && !pendingOrderIds.contains(orderId)) {
            pendingOrderIds.add(orderId);
            return true;
        }
        return false;
    }


    public void removeOrderPending(OrderInfo orderInfo) {
        // orderInfo must not be null. The id passes through StringUtil.normalize before removal,
        // and an id not in the list is ignored.
        String id = StringUtil.normalize(orderInfo.getId());
        pendingOrderIds.remove(id);
    }


    /**
     * Wraps one order as a type 1 message stamped with the current time, keeping both the order
     * object and its JSON text. It is not added to homeMsgs.
     */
    public static HomeMsgInfo createOrderMsg(OrderInfo orderInfo) {
        HomeMsgInfo homeMsgInfo = new HomeMsgInfo();
        homeMsgInfo.createTime = System.currentTimeMillis();
        homeMsgInfo.orderInfo = orderInfo;
        homeMsgInfo.setType(1);
        homeMsgInfo.setData(JSON.toJSONString(orderInfo));
        return homeMsgInfo;
    }
}
