/*
 * Price quote for an order: boxed amounts as received, the chosen coupon id, and cash-back held
 * both as a Double and as a separate string. Two public flags, notUseCoupon and isAllPayByCoupon,
 * have no accessors and are read and written directly.
 */
package com.elsara.taxicommon.data.entity;

import com.cynemex.base.util.ValueUtils;

import java.io.Serializable;

public class OrderPrice implements Serializable {
    private static final long serialVersionUID = 8109046423032097618L;
    private boolean isAvailable;
    private Double price;
    private Double surcharge;
    private Integer couponId;
    private Double money;
    private Double fare;
    private String orderId;
    private Double cashBack;
    private String newCashBack;

    /**
     * Public flag with no accessor; like isAllPayByCoupon and isAvailable, it is left out of
     * toString.
     */
    public boolean notUseCoupon;


    public boolean isAllPayByCoupon;

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(Double surcharge) {
        this.surcharge = surcharge;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public Double getFare() {
        return fare;
    }

    public void setFare(Double fare) {
        this.fare = fare;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Double getCashBack() {
        return cashBack;
    }

    public void setCashBack(Double cashBack) {
        this.cashBack = cashBack;
    }


    /**
     * Primitive form of cashBack, obtained through ValueUtils.safeDouble.
     */
    public double getDoubleCashBack() {
        return ValueUtils.safeDouble(cashBack);
    }


    public String getNewCashBack() {
        return newCashBack;
    }

    public void setNewCashBack(String newCashBack) {
        this.newCashBack = newCashBack;
    }

    /**
     * couponId is unboxed for the comparison with 0, so null and 0 both mean no coupon, while 7,
     * say, gives true. The null test must come first to avoid a NullPointerException.
     */
    public boolean hasSelectCoupon() {
        return couponId != null && couponId != 0;
    }

    @Override
    public String toString() {
        return "OrderPrice{" +
                "newCashBack='" + newCashBack + '\'' +
                ", price=" + price +
                ", surcharge=" + surcharge +
                ", couponId=" + couponId +
                ", money=" + money +
                ", fare=" + fare +
                ", orderId='" + orderId + '\'' +
                ", cashBack=" + cashBack +
                '}';
    }
}
