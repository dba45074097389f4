/*
 * Carries the payment push for an order: its id, a message and the amount paid. money is a boxed
 * Double that its getter returns unchanged, so a missing amount comes back as null and callers
 * must check it before unboxing.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 乘客已支付的推送（MsgBaseBean转成MyIncomeInfo.PaymentListEntity使用）
 */
public class MsgPayInfo implements Serializable {
    private static final long serialVersionUID = 5097862301448763521L;

    private String orderId;
    private String message;
    private Double money;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }
}
