/*
 * Five String codes for payment methods, and isPayOffline, which tests whether a code equals
 * PAY_OFFLINE after passing it through StringUtil.nullToEmpty.
 */
package com.elsara.taxicommon.data;

import com.cynemex.base.util.StringUtil;

public class PayType {

    public static final String PAY_OFFLINE = "0";

    public static final String PAY_ALIPAY = "1";

    public static final String PAY_WEXIN = "2";

    public static final String PAY_YIZHIFU = "3";

    public static final String PAY_BALANCE = "4";

    public static final boolean isPayOffline(String payType) {
        return StringUtil.nullToEmpty(payType).equals(PAY_OFFLINE);
    }
}
