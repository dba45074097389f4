/*
 * String codes for push message types, grouped as common, passenger and driver messages;
 * MsgBaseBean.parseData switches on these codes to pick the field that receives the payload. The
 * values are distinct across all three groups, and a new code must stay distinct, because a
 * duplicate case label in that switch does not compile.
 */
package com.elsara.taxicommon.data;

public interface MsgType {

    /*通用消息*/
    class Comm {

        /**
         * No case in MsgBaseBean.parseData matches this code, so such messages go to its default
         * branch and no field is filled.
         */
        public static final String Cashout = "13";

        public static final String Closed = "12";
    }

    /*乘客*/
    class Pass {
        /*抢单成功*/
        public static final String GrabSuccess = "3";

        /*司机已到达*/
        public static final String ArriveStart = "4";

        /*上车*/
        public static final String GetOn = "11";
    }

    /*司机*/
    class Dri {

        /*新订单推送*/
        public static final String NewOrder = "1";

        /*乘客取消订单*/
        public static final String CancelOrder = "2";

        /*乘客支付后产生的推送*/
        public static final String PayOrder = "5";

        /*招领*/
        public static final String Lost = "6";

        /*系统消息*/
        public static final String SysMsg = "7";

        /*预约单·提醒·30min*/
        public static final String Remind30 = "8";

        /*强制下线司机*/
        public static final String FORCE = "9";

        /*预约单·到达约定上车时间前10min*/
        public static final String Remind10 = "10";
    }
}
