/*
 * Static helpers that turn order and driver entities into display values and open pages through
 * `CommonAty`. Entity fields pass through `ValueUtils` conversions before they are compared or
 * shown. The page openers pack their arguments into a `Bundle` under "PARAMS" (and "CONFIG" for
 * evaluation) and start a fragment class in `CommonAty`.
 */
package com.elsara.taxicommon.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cynemex.base.util.Logger;
import com.cynemex.base.util.Toast2;
import com.cynemex.base.util.ValueUtils;
import com.elsara.taxicommon.data.bean.AddressBean;
import com.elsara.taxicommon.data.entity.DriverInfo;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.module.common.CommonParamsFragment;
import com.elsara.taxicommon.module.driverinfo.DriverInfoFragment;
import com.elsara.taxicommon.module.order.OrderDetailAty;
import com.elsara.taxicommon.view.CommonAty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 其他包中和订单相关的工具
 */
public class OrderUtil {
    /**
     * True only when the text, after `ValueUtils.safeString`, is exactly "1"; for example "0",
     * "true" or " 1" all give false.
     */
    public static boolean isFlagSet(String flag) {
        return ValueUtils.safeString(flag).equals("1");
    }

    /**
     * 获取订单状态编码 0表示订单为空
     */
    public static int getStatusCode(OrderInfo orderInfo) {
        // A null order returns 0, so callers treat status 0 as "no order".
        return orderInfo == null ? 0 : ValueUtils.safeInt(orderInfo.getStatus());
    }

    public static void setAddressText(AddressBean.AddressData addressData, TextView tv) {
        // A null address clears the `TextView` instead of leaving the previous text in place.
        if (addressData == null) {
            tv.setText("");
        } else {
            tv.setText(ValueUtils.safeString(addressData.getAddress()));
        }
    }

    /**
     * 提供显示的司机
     */
    public static String getDriverDisplayName(DriverInfo driverInfo) {
        // `driverInfo` must be non-null here. A company name, when present, is placed in front
        // with a space: company "A" and name "B" give "A B", and an empty company gives just "B".
        StringBuilder res = new StringBuilder();
        if (!TextUtils.isEmpty(driverInfo.getCompanyName())) {
            res.append(driverInfo.getCompanyName()).append(" ");
        }
        res.append(ValueUtils.safeString(driverInfo.getName()));
        return res.toString();
    }

    /**
     * 获取订单时间
     */
    public static long getOrderTime(OrderInfo orderInfo) {
        // When the type flag is "1` the departure time is used; any other type falls back to the
        // creation time. `orderInfo` must be non-null.
        return isFlagSet(orderInfo.getType()) ? ValueUtils.safeLong(orderInfo.getDepartTime()) : ValueUtils.safeLong(orderInfo.getCreatedOn());
    }

    /**
     * 打开司机详情Fragment，如果driverInfo相关信息不完整则提示并返回true，打开后返回false
     */
    public static boolean openDriverDetail(DriverInfo driverInfo, Context context) {
        // The return value is inverted from a usual success flag: true means a toast was shown and
        // nothing was opened.
        if (driverInfo == null) {
            Toast2.getInstance().show("未获取到司机信息");
            return true;
        }
        if (TextUtils.isEmpty(driverInfo.getId())) {
            Toast2.getInstance().show("未获取到司机id");
            return true;
        }
        // Only the driver id is passed on, through `DriverInfoFragment.newArguments`.
        CommonAty.start(context, DriverInfoFragment.class, DriverInfoFragment.newArguments(driverInfo.getId()));
        return false;
    }

    /**
     * 将一个字符串通过逗号进行分割，出错时返回空列表
     */
    public static List<String> splitToList(String string) {
        // An empty or null string returns a new `ArrayList`, while the split path returns a
        // fixed-size `Arrays.asList` view. `split` drops trailing empty parts: "a,b," gives [a,
        // b], and "a,,b" gives [a, "", b].
        if (TextUtils.isEmpty(string)) {
            return new ArrayList<>();
        } else {
            try {
                return Arrays.asList(string.split(","));
            } catch (Exception ignore) {
                return new ArrayList<>();
            }
        }
    }

    /**
     * 跳转到给定的模块页面（以字符串为参数）
     *
     * @param context 上下文
     * @param params  参数（字符串）
     */
    public static void openModulePage(Context context, String params) {
        Bundle args = new Bundle();
        // The raw string is stored under "PARAMS", the same key `openEvaluatePage` uses for the
        // rating.
        args.putString("PARAMS", params);
        CommonAty.start(context, CommonParamsFragment.class, args);
    }

    /**
     * 打开评价界面
     *
     * @param orderId    评价的订单id
     * @param rateNumber 评价的星级
     */
    public static void openEvaluatePage(Context context, String orderId, float rateNumber) {
        // `evaluateFragmentClass` is a static field on `OrderDetailAty` that must be assigned
        // before this call; if it isn't, only an error is logged and no page opens.
        if (OrderDetailAty.evaluateFragmentClass == null) {
            Logger.error("OrderUtils --- OrderDetailAty中的EvaluateFrg未初始化！");
        } else {
            Bundle args = new Bundle();
            // The star rating goes in as a float under "PARAMS" and the order id under "CONFIG".
            args.putFloat("PARAMS", rateNumber);
            args.putString("CONFIG", orderId);
            CommonAty.start(context, OrderDetailAty.evaluateFragmentClass, args);
        }
    }
}
