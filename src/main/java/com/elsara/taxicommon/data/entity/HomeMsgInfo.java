/*
 * Message wrapper holding an integer type code and a raw JSON string, which setDataType parses
 * with fastjson into a typed public field chosen by the code. Codes 1 and 2 fill orderInfo, 3
 * fills payMsgInfo, 4 fills lostInfo and 5 fills sysMsgInfo, and each sets createTime from the
 * parsed object. Callers read getOrderId or the public fields after the parse.
 */
package com.elsara.taxicommon.data.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cynemex.base.util.ValueUtils;

import java.io.Serializable;

public class HomeMsgInfo implements Serializable
{
    private static final long serialVersionUID = 6012055073476455926L;

    private String data;

    private Integer type;


    /**
     * Set only by setDataType; stays null for an empty payload, a code outside 1 to 5 or a failed
     * parse.
     */
    public Long createTime;

    public OrderInfo orderInfo;
    public MyIncomeInfo.PaymentListEntity payMsgInfo;
    public LostInfo lostInfo;
    public SysMsgInfo sysMsgInfo;


    public HomeMsgInfo()
    {
    }

    /**
     * The Integer argument is unboxed into setDataType's int, so a null type throws
     * NullPointerException.
     */
    public HomeMsgInfo(Integer type, String data)
    {
        setDataType(type, data);
    }


    public String getData()
    {
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    public Integer getType()
    {
        return type;
    }

    public void setType(Integer type)
    {
        this.type = type;
    }


    public void setDataType(int type ,String data){
        setType(type);
        setData(data);

        // type and data are already stored at this point, so an empty payload keeps its code but
        // parses nothing.
        if (TextUtils.isEmpty(data)){
            return;
        }

        // Fields set by an earlier call are not cleared, so reusing an instance can leave objects
        // from a previous code in place.
        switch (type){
            case 1:
                // Any exception from parsing, or from a null parse result, is swallowed and leaves
                // createTime unchanged.
                try {
                    orderInfo =JSON.parseObject(data, OrderInfo.class);
                    createTime=orderInfo.getCreatedOn();
                }catch (Exception e){

                }
                break;
            case 2:
                try {
                    orderInfo =JSON.parseObject(data, OrderInfo.class);
                    // Code 2 uses the order's departure time less 30 minutes instead of its
                    // creation time.
                    createTime=orderInfo.getPreTime(30);//提前三十分钟
                }catch (Exception e){

                }
                break;
            case 3:
                try {

                    payMsgInfo =JSON.parseObject(data, MyIncomeInfo.PaymentListEntity.class);
                    createTime=payMsgInfo.getCreatedOn();
                }catch (Exception e){

                }
                break;
            case 4:
                try {

                    lostInfo =JSON.parseObject(data, LostInfo.class);
                    createTime=lostInfo.getCreatedOn();
                }catch (Exception e){

                }
                break;

            case 5:
                try {

                    sysMsgInfo =JSON.parseObject(data, SysMsgInfo.class);
                    createTime=sysMsgInfo.getCreatedOn();
                }catch (Exception e){

                }
                break;
        }
    }

    /**
     * Null when no order was parsed, which covers codes 3 to 5.
     */
    public String getOrderId(){
         return orderInfo == null ? null : ValueUtils.safeString(orderInfo.getId());
    }


    @Override
    public String toString()
    {
        return "HomeMsgInfo{" +
                "type=" + type +
                ", data='" + data + '\'' +
                ", createTime=" + createTime +
                ", orderInfo=" + orderInfo +
                ", payMsgInfo=" + payMsgInfo +
                ", lostInfo=" + lostInfo +
                ", sysMsgInfo=" + sysMsgInfo +
                '}';
    }
}
