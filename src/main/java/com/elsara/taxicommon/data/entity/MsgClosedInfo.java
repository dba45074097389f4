/*
 * Carries the order-closed push: the id of the closed order and the company phone number to show.
 * Both fields are plain strings and may be null if the push omits them.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 订单被关闭的推送：订单号与公司电话
 */
public class MsgClosedInfo implements Serializable {
    private static final long serialVersionUID = -8529312065448790127L;

    private String orderId;
    private String companyPhone;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCompanyPhone() {
        return companyPhone;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }
}
