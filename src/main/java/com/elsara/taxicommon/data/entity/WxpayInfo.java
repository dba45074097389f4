/*
 * Declares no fields, so payment-order JSON parsed into it keeps no data.
 */
package com.elsara.taxicommon.data.entity;

import java.io.Serializable;

/**
 * 微信支付下单返回（乘客端使用，司机端不读取任何字段）
 */
public class WxpayInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
