/*
 * Serializable pair of an order id and a cancellation message, with plain accessors and a toString
 * that prints both fields.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

public class MsgCancelInfo  implements Serializable
{
    private static final long serialVersionUID = 6565712665241316195L;

    private String orderId;
    private String cancelmsg;

    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public String getCancelmsg()
    {
        return cancelmsg;
    }

    public void setCancelmsg(String cancelmsg)
    {
        this.cancelmsg = cancelmsg;
    }

    /**
     * Both strings are wrapped in single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString()
    {
        return "MsgCancelInfo{" +
                "orderId='" + orderId + '\'' +
                ", cancelmsg='" + cancelmsg + '\'' +
                '}';
    }
}
