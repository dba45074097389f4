/*
 * Push message envelope that turns a raw JSON data string into typed fields chosen by the message
 * type code. Setting data runs parseData at once, and setting type runs it again if data is
 * already present, so the result matches the type whichever setter a deserializer calls first.
 * parseData switches on type, fills the matching public field or fields, and the setters store its
 * result in isNormal. getStrReport then builds a display line from report, adding a real-time
 * prefix for non-appointment orders.
 */
package com.elsara.taxicommon.data.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynemex.base.util.Logger;
import com.cynemex.base.util.StringUtil;
import com.elsara.taxicommon.data.MsgType;
import com.elsara.taxicommon.data.entity.ForceDutyInfo;
import com.elsara.taxicommon.data.entity.LostInfo;
import com.elsara.taxicommon.data.entity.MsgArriveInfo;
import com.elsara.taxicommon.data.entity.MsgCancelInfo;
import com.elsara.taxicommon.data.entity.MsgClosedInfo;
import com.elsara.taxicommon.data.entity.MsgPayInfo;
import com.elsara.taxicommon.data.entity.MyIncomeInfo;
import com.elsara.taxicommon.data.entity.OrderInfo;

import java.io.Serializable;

public class MsgBaseBean implements Serializable {

    private static final long serialVersionUID = 1609330082663588198L;
    private String type;
    private String data;
    // 数据是否解析成功
    boolean isNormal;
    private String report;

    public OrderInfo orderInfo;

    public String orderId;

    public MsgCancelInfo cancelInfo;

    public MsgArriveInfo arriveInfo;

    public MyIncomeInfo.PaymentListEntity payInfo;

    public LostInfo lostInfo;

    public ForceDutyInfo dutyInfo;

    public String message;

    public String url;

    public MsgClosedInfo closedInfo;

    public boolean isNormal() {
        return isNormal;
    }

    public boolean isUnNormal() {
        return !isNormal;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        // data先于type到达时，按type重新解析
        if (data != null) {
            // When type arrives after data, the earlier parse ran with no matching type; parsing
            // again fills the right field. Fields set by an earlier parse are not cleared.
            isNormal = parseData();
        }
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
        // 当收到数据的时候就立即处理
        isNormal = parseData();
    }

    public String getReport() {
        return StringUtil.nullToEmpty(report);
    }

    public void setReport(String report) {
        this.report = report;
    }

    // 按类型解析数据，成功返回true
    public boolean parseData(){
        boolean parsed = true;
        // TextUtils.isEmpty treats both null and "" as empty, so either one skips parsing and
        // returns false.
        if (TextUtils.isEmpty(data)){
            Logger.error("MsgBaseBean --- data为空！");
            parsed = false;
        }else{
            try {
                MsgPayInfo info;
                // Switching on a null String throws NullPointerException, which is why type goes
                // through nullToEmpty first.
                switch (StringUtil.nullToEmpty(type)) {
                    case MsgType.Dri.NewOrder:
                    case MsgType.Pass.GrabSuccess:
                    case MsgType.Dri.Remind30:
                    case MsgType.Dri.Remind10:
                        // Four type codes share the OrderInfo shape: new order, grab success and
                        // both appointment reminders.
                        orderInfo = JSON.parseObject(data, OrderInfo.class);
                        break;
                    case MsgType.Dri.CancelOrder://乘客取消订单
                        cancelInfo = JSON.parseObject(data, MsgCancelInfo.class);
                        break;
                    case MsgType.Pass.ArriveStart:// 司机点击到达上车地点
                        arriveInfo = JSON.parseObject(data, MsgArriveInfo.class);
                        break;
                    case MsgType.Pass.GetOn: // 上车
                        // Only the orderId key is read; when that key is missing, orderId becomes
                        // null without an exception.
                        orderId = JSON.parseObject(data).getString("orderId");
                        break;
                    case MsgType.Dri.PayOrder:
                        info = JSON.parseObject(data, MsgPayInfo.class);
                        // Copies order id, message and money from the parsed MsgPayInfo into a new
                        // MyIncomeInfo.PaymentListEntity; its other fields keep their defaults.
                        payInfo = new MyIncomeInfo.PaymentListEntity();
                        // If this conversion throws, the catch below marks the message as not
                        // parsed, yet payInfo is already assigned.
                        payInfo.setOrderId(Integer.valueOf(info.getOrderId()));
                        payInfo.setMessage(info.getMessage());
                        payInfo.setMoney(info.getMoney());
                        break;
                    case MsgType.Dri.FORCE:
                        dutyInfo = JSON.parseObject(data, ForceDutyInfo.class);
                        break;
                    case MsgType.Dri.Lost:
                        lostInfo = JSON.parseObject(data, LostInfo.class);
                        break;
                    case MsgType.Dri.SysMsg:
                        // System messages have no entity class, so message and url are read as
                        // plain keys, each null if absent.
                        JSONObject object = JSON.parseObject(data);
                        message = object.getString("message");
                        url = object.getString("url");
                        break;
                    case MsgType.Comm.Closed:
                        closedInfo = JSON.parseObject(data, MsgClosedInfo.class);
                        break;
                    default:
                        // Unknown codes, such as MsgType.Comm.Cashout, are only logged; parsed
                        // stays true, so isNormal reports success with no field filled.
                        Logger.error("MsgBaseBean --- 其它类型：type = " + type);
                        break;

                }
            } catch (Exception e) {
                // 数据格式错误
                Logger.error("MsgBaseBean --- 解析出现异常：\n" + e.getMessage());
                // Any parse or conversion exception marks the message abnormal; fields assigned
                // before the exception stay set.
                parsed = false;
            }
        }
        return parsed;
    }

    public String getStrReport() {

        String rep = "";
        // Only orders with orderInfo present and isAppoint false get the prefix. For example,
        // distance "3km" with report "go" gives "实时,距您3km,go", and no distance gives "实时,go";
        // without such an order, report is returned alone.
        if (orderInfo != null && !orderInfo.isAppoint()) {
            String distance = orderInfo.getStrDistance();
            if (TextUtils.isEmpty(distance)) {
                rep = "实时," + StringUtil.nullToEmpty(report);
            }else{
                rep = "实时,距您" + distance + "," + StringUtil.nullToEmpty(report);
            }
        }else {
            rep = StringUtil.nullToEmpty(report);
        }
        return rep;
    }
}
