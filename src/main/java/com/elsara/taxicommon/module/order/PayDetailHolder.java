/*
 * Fills the payment breakdown. The upper part shows the fare total, the price and the surcharge.
 * Online, the tag block, coupon and pay type are hidden, and an offline-payment notice with fare
 * minus coupon appears only when PayType reports offline payment. Offline, the coupon line appears
 * only for a positive coupon, and the pay-type row shows the method name and fare minus coupon.
 */
package com.elsara.taxicommon.module.order;

import android.view.View;
import android.widget.TextView;

import com.cynemex.base.BaseViewHolder;
import com.cynemex.base.util.MathUtils;
import com.cynemex.base.util.ValueUtils;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.PayType;
import com.elsara.taxicommon.data.entity.OrderInfo;
import com.elsara.taxicommon.view.TagValueView;

public class PayDetailHolder extends BaseViewHolder {

    // 上半部分（共）
    View allTagLayout;
    TextView remainText;
    TagValueView priceTag;
    TagValueView surchargeTag;
    // 支付方式
    TagValueView payTypeTag;
    TagValueView couponTag;
    TextView moreText;

    public PayDetailHolder(View itemView) {
        super(itemView, true);
        initViews(itemView);
    }

    private void initViews(View view) {
        // 上半部分
        allTagLayout = view.findViewById(R.id.tvAllTag);
        remainText = (TextView)view.findViewById(R.id.tvRemain);
        priceTag = (TagValueView)view.findViewById(R.id.tvTag1);
        surchargeTag = (TagValueView)view.findViewById(R.id.tvTag2);
        couponTag = (TagValueView)view.findViewById(R.id.tvTag3);

        payTypeTag = (TagValueView)view.findViewById(R.id.tvType);
        moreText = (TextView)view.findViewById(R.id.tvMore);

        // The pay-type row's value and title are both styled green at size 16.
        payTypeTag.setTextColorAndSize("", R.color.clr_green, 16);
        payTypeTag.setTitleStyle("", R.color.clr_green, 16);
    }

    public void bindPayDetail(OrderInfo model, boolean isOnline) {
        double sum = bindAmounts(model);

        if(isOnline) {
            hideViews(allTagLayout, couponTag, payTypeTag);

            if(PayType.isPayOffline(model.getPayType())) {
                // Uses the raw getters rather than safeDouble. For example, fare 30.0 and coupon
                // 5.0 put "25.0" into the notice text.
                String fare = MathUtils.formatFloat(
                        model.getFare() - model.getCouponPrice(), 1);
                // 线下支付金额（显示支付说明）
                String notice = moreText.getContext().getResources().
                        getString(R.string.str_pay_offline_notice, fare);
                moreText.setText(notice);
                showViews(moreText);
            } else {
                hideViews(moreText);
            }

        } else {
            showViews(allTagLayout);
            hideViews(moreText);

            // 优惠券决定：是否显示 和 支付信息
            double coupon = ValueUtils.safeDouble(model.getCouponPrice());
            // A coupon of 5 shows as "-" followed by formatYuan(5, 1). A zero or missing coupon
            // hides the line.
            if(coupon > 0) {
                showViews(couponTag);
                String couponStr = "-" + MathUtils.formatYuan(coupon, 1);
                couponTag.setText(couponStr);
            } else {
                hideViews(couponTag);
            }

            String payTypeStr = payTypeName(ValueUtils.safeString(model.getPayType()));
            payTypeTag.setTitle(payTypeStr);
            // 支付金额 = 应支付 - 优惠券
            String pay = MathUtils.formatYuan(sum - coupon, 1);
            payTypeTag.setText(pay);
        }
    }

    private String payTypeName(String payType) {
        String result = "支付";
        // Codes "0" to "3" map to method names. Any other code keeps the generic "支付".
        switch (payType) {
            case "0":
                result = "现金支付";
                break;
            case "1":
                result = "支付宝支付";
                break;
            case "2":
                result = "微信支付";
                break;
            case "3":
                result = "翼支付";
                break;
        }
        return result;
    }

    // 上半部分
    private double bindAmounts(OrderInfo model) {
        // The fare is both the displayed total and the return value the caller subtracts the
        // coupon from. Price and surcharge are shown separately and are not added into it.
        double sum = ValueUtils.safeDouble(model.getFare());
        remainText.setText(MathUtils.formatFloat(sum, 1));
        double price = ValueUtils.safeDouble(model.getPrice());
        priceTag.setText(MathUtils.formatYuan(price, 1));
        double surcharge = ValueUtils.safeDouble(model.getSurcharge());
        surchargeTag.setText(MathUtils.formatYuan(surcharge, 1));
        return sum;
    }
}
