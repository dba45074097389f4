/*
 * Constants only, with no behavior: a nested default error code, string tags for actions and
 * requests, numeric codes and a nested pair of user-info keys. Most string values equal the
 * constant's name minus its _CODE suffix, so a tag seen in a log leads straight back to its
 * constant. Interface fields are implicitly public static final, so a class can implement this
 * interface and use the names unqualified.
 */
package com.cynemex.base;

public interface MessageCodes {

    class ErrorCodes {
        /**
         * Value 100 falls outside every numeric code range below, so it never equals an action
         * code.
         */
        public static final int DEFAULT_CODE = 100;
    }

    /*******************************************************************
     * 状态或动作标记
     **********************************************************************/

    String CONFIG2_CODE = "CONFIG2";
    /**
     * Every string value in this interface is distinct, so each tag maps back to exactly one
     * constant; new constants must keep that.
     */
    String CANCEL_CODE = "CANCEL";
    String ACCEPT_CODE = "ACCEPT";
    String AGREE_CODE = "AGREE";
    String REJECT_CODE = "REJECT";
    String PRICE_CODE = "PRICE";
    String DELETE_CODE = "DELETE";
    String CREATE_CODE = "CREATE";
    String UPDATE_CODE = "UPDATE";
    String CANCEL_APPLY_CODE = "CANCEL_APPLY";
    String CANCEL_ORDER_CODE = "CANCEL_ORDER";
    String CHANGE_STATUS_CODE = "CHANGE_STATUS";
    String UPDATEPOSITION_CODE = "UPDATEPOSITION";
    String CANCEL_WAITING_CODE = "CANCEL_WAITING";
    String SET_SURCHARGE_CODE = "SET_SURCHARGE";
    String SET_WORDS_CODE = "SET_WORDS";
    String SAVE_PRICE_CODE = "SAVE_PRICE";
    String ALREADY_PAY_CODE = "ALREADY_PAY";
    String GRAB_ORDER_CODE = "GRAB_ORDER";
    String GRAB_ORDER_FROM_LIST_CODE = "GRAB_ORDER_FROM_LIST";
    String REPORT_CODE = "REPORT";
    String CANCEL_ORDER_BY_ANCHOR_CODE = "CANCEL_ORDER_BY_ANCHOR";
    String CANCEL_PAY_CODE = "CANCEL_PAY";
    String COMPLAINT_CODE = "COMPLAINT";
    String SUBMIT_CODE = "SUBMIT";
    String TAG_CODE = "TAG";
    String HASH_VALUE = "748608cf3ce28aef747596210761f900e07c65ef4b3947840deacdc1c30f06e7";
    String ALLEGEDLY_CODE = "ALLEGEDLY";
    String CALL_TAXI_CODE = "CALL_TAXI";
    String GET_FIRST_PAGE_CODE = "GET_FIRST_PAGE";
    String GET_NEXT_PAGE_CODE = "GET_NEXT_PAGE";

    // 数字动作编码
    int CODE_40 = 40;
    /**
     * Each numeric value equals the number in its name; the groups run 40 to 42, 50 to 68, 101 to
     * 115 and 1000 to 1003.
     */
    int CODE_41 = 41;
    int CODE_42 = 42;

    /**
     * As compile-time constants these values are copied into calling classes, so changing one
     * requires rebuilding those classes.
     */
    int CODE_50 = 50;
    int CODE_51 = 51;
    int CODE_52 = 52;
    int CODE_53 = 53;
    int CODE_54 = 54;
    int CODE_55 = 55;
    int CODE_56 = 56;
    int CODE_57 = 57;
    int CODE_58 = 58;
    int CODE_59 = 59;
    int CODE_60 = 60;
    int CODE_61 = 61;
    int CODE_62 = 62;
    int CODE_63 = 63;
    int CODE_64 = 64;
    int CODE_65 = 65;
    int CODE_66 = 66;
    int CODE_67 = 67;
    int CODE_68 = 68;

    /**
     * There is no CODE_100; that value belongs to ErrorCodes.DEFAULT_CODE.
     */
    int CODE_101 = 101;
    int CODE_102 = 102;
    int CODE_103 = 103;
    int CODE_104 = 104;
    int CODE_105 = 105;
    int CODE_106 = 106;
    int CODE_107 = 107;
    int CODE_108 = 108;
    int CODE_109 = 109;
    int CODE_110 = 110;
    int CODE_111 = 111;
    int CODE_112 = 112;
    int CODE_113 = 113;
    int CODE_114 = 114;
    int CODE_115 = 115;

    int CODE_1000 = 1000;
    int CODE_1001 = 1001;
    int CODE_1002 = 1002;
    int CODE_1003 = 1003;


    /**查询服务器时间**/
    String TIME_CODE = "TIME";

    /**获取服务器PARAMS**/
    String PARAMS_CODE = "PARAMS";
    /**获取用户PARAMS**/
    String PARAMS2_CODE = "PARAMS2";


    /**
     * 获取司机信息
     */
    String INFO_CODE = "INFO";

    /**忘记密码***/
     String RESET_PWD_CODE = "RESET_PWD";

    /**司机认证接口**/
     String JUDGE_CODE = "JUDGE";

    /*评价*/
     String EVALUATE_CODE ="EVALUATE";

    /**
     *定义任务标记
     * */

    /**订单任务类**/
   String TASK_ORDER_CODE =  "TASK_ORDER";

    /**提醒任务类**/
   String TASK_REMIND_CODE = "TASK_REMIND";

    /***
     * 分享文案
     */
    String SHARE_CONTENT_CODE="SHARE_CONTENT";

    /***
     * 广告页
     */
    String ADVERTISE_CODE = "ADVERTISE";

    /**
     * Each UPDATE_ tag carries its field in the value, for example UPDATE_SEX_CODE is
     * "UPDATE_SEX", distinct from the bare UPDATE tag.
     */
    String UPDATE_SEX_CODE = "UPDATE_SEX";
    String UPDATE_BIRTH_CODE = "UPDATE_BIRTH";
    String UPDATE_NICKNAME_CODE = "UPDATE_NICKNAME";
    String UPDATE_WECHAT_CODE = "UPDATE_WECHAT";
    String UPDATE_INTRO_CODE = "UPDATE_INTRO";
    String UPDATE_BAR_CODE = "UPDATE_BAR";
    String UPDATE_SERVER_CODE = "UPDATE_SERVER";

    /**列表**/
    String LIST_ONGOING_CODE = "LIST_ONGOING";
    /**
     * Each list tag has a twin ending in _MORE, so the two differ only by that suffix.
     */
    String LIST_ONGOING_MORE_CODE = "LIST_ONGOING_MORE";
    String LIST_DONE_CODE = "LIST_DONE";
    String LIST_DONE_MORE_CODE = "LIST_DONE_MORE";

    /**支付**/
    String PAY_WECHAT_CODE = "PAY_WECHAT";
    String PAY_ALIPAY_CODE = "PAY_ALIPAY";
    /**
     * PAY_WECHAT and PAY_WEIXIN are separate constants with different values, so comparing against
     * one never matches the other.
     */
    String PAY_WEIXIN_CODE = "PAY_WEIXIN";
    String PAY_YIZHIFU_CODE = "PAY_YIZHIFU";
    String PAY_OFFLINE_CODE = "PAY_OFFLINE";
    String PAY_COUPON_CODE = "PAY_COUPON";
    String PAY_BALANCE_CODE = "PAY_BALANCE";

    String EXCHANGE_CODE = "EXCHANGE";

    /**重新推送**/
    String NEEDJPUSH_CODE = "NEEDJPUSH";

    /**上班**/
    String ONDUTY_CODE = "ONDUTY";
    /**下班**/
    String OFFDUTY_CODE = "OFFDUTY";
    /**强制上班**/
    String FORCEONDUTY_CODE = "FORCEONDUTY";
    /**招呼**/
    String RECALL_CODE = "RECALL";
    /**取消招呼**/
    String CANCELCALL_CODE = "CANCELCALL";
    /**等待**/
    String WAIT_CODE = "WAIT";
    /**推送接口**/
    String PUSH_CODE = "PUSH";
    /**忽略推送**/
    String IGNORE_CODE = "IGNORE";
    /*联系*/
    String CONTACT_CODE = "CONTACT";
    /*赠送优惠券*/
    String RELEASECOUPON_CODE = "RELEASECOUPON";
    /*新订单*/
    String NEWORDER_CODE = "NEWORDER";
    /*首页活动——上班和消息*/
    String HOMEMSG_CODE = "HOMEMSG";
    /*请求*/
    String REQUEST_CODE = "REQUEST";
    /*下拉刷新*/
    String REFRESHDATA_CODE = "REFRESHDATA";
    /*加载更多*/
    String LOADMORE_CODE = "LOADMORE";

    /***登录****/
    String LOGIN_CODE = "LOGIN";

    /***退出登录*****/
    String LOGOUT_CODE = "LOGOUT";

    /*****验证*****/
    String IDENTIFY_CODE = "IDENTIFY";

    /*****更多*****/
    String MORE_CODE = "MORE";

    /*配置*/
     String CONFIG_CODE = "CONFIG";

    /**关于用户**/
    class UserInfoKeys{
        /**
         * Reached as UserInfoKeys.NICKNAME_KEY; the values drop the _KEY suffix.
         */
        public static final String NICKNAME_KEY="NICKNAME";
        public static final String IMGURL_KEY="IMGURL";
    }


}
