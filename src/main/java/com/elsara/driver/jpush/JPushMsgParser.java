/*
 * Turns the extras string of a JPush message bundle into a JPushMsgBean with fastjson, and returns
 * null when that fails.
 */
package com.elsara.driver.jpush;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.util.Logger;
import com.elsara.taxicommon.data.bean.JPushMsgBean;

public class JPushMsgParser {

    /**
     * 解析消息中的附加字段，解析失败时返回null
     */
    public static JPushMsgBean parseMessage(Bundle bundle) {
        JPushMsgBean msg = null;
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            // If parsing throws, msg stays null and is returned. If parsing yields null, the
            // toString call on the next line throws, which is caught, so null is returned as well.
            msg = JSON.parseObject(extras, JPushMsgBean.class);
            Logger.debug("--- JPushMsgUtils --- " + msg.toString());
        } catch (Exception e) {
            Logger.debug("--- JPushMsgUtils --- 数据解析异常！");
        }
        return msg;
    }
}
