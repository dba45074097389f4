/*
 * Holds one coupon record and writes it into Android TextViews as styled text. Status "1" counts
 * as in use and selects the highlighted styling; any other status, null included, gets grey
 * styling. setInfoInto renders the name, expiry and remark, and setDiscountInto renders the amount
 * and its unit. Both start from a string resource that StyledTextBuilder fills with the appended
 * parts.
 */
package com.elsara.taxicommon.data.entity;

import android.widget.TextView;

import com.cynemex.base.util.TimeFormatUtils;
import com.cynemex.base.text.SpanType;
import com.cynemex.base.text.StyledArg;
import com.cynemex.base.text.StyledTextBuilder;
import com.elsara.taxicommon.R;

public class CouponData {
	private int id;
	private String couponSn;
	private String status;
	private String name;
	private String money;
	private String type;
	private Long useEndTime;
	private String useRemark;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCouponSn() {
		return couponSn;
	}

	public void setCouponSn(String couponSn) {
		this.couponSn = couponSn;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Literal-first comparison, so a null status gives false rather than an exception.
	 */
	public boolean isUsing() {
		return "1".equals(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	/**
	 * Only type "0" yields "元"; every other value, null included, yields "折".
	 */
	public String getTypeStr() {
		return "0".equals(type) ? "元" : "折";
	}

	/**
	 * Prefixes "有效期至" to the date that TimeFormatUtils.formatDate makes from useEndTime.
	 */
	public String getTimeStr() {
		return "有效期至" + TimeFormatUtils.formatDate(useEndTime);
	}

	public void setInfoInto(TextView textView) {
		// The in-use branch styles each of the three parts separately at size 14, the name in
		// green and the expiry and remark in grey 333.
		if (isUsing()) {
			StyledTextBuilder builder = new StyledTextBuilder(R.string.str_coupon_info)
					.appendStyled(
							name,
							new StyledArg(SpanType.Color, R.color.clr_green),
							new StyledArg(SpanType.Size, 14))
					.appendStyled(
							getTimeStr(),
							new StyledArg(SpanType.Color, R.color.clr_grey_333),
							new StyledArg(SpanType.Size, 14))
					.appendStyled(useRemark,
							new StyledArg(SpanType.Color, R.color.clr_grey_333),
							new StyledArg(SpanType.Size, 14));
			textView.setText(builder.build(textView.getContext()));

		} else {
			// The other branch applies one grey colour and a 14sp size to the whole view and joins
			// the parts with newlines. Java string concatenation prints a null name or remark as
			// the text null.
			textView.setTextColor(textView.getContext().getResources()
					.getColor(R.color.clr_grey_888));
			textView.setTextSize(14);
			textView.setText(name + "\n" + getTimeStr() + "\n" + useRemark);
		}
	}

	public void setDiscountInto(TextView tvDiscount) {
		// Both branches lay out the amount at size 40 followed by the unit from getTypeStr at size
		// 14. When in use the amount is green and the unit grey 333; otherwise both are grey 888.
		if (isUsing()) {

			StyledTextBuilder builder = new StyledTextBuilder(
					R.string.str_coupon_discount).appendStyled(
					String.valueOf(money),
					new StyledArg(SpanType.Color, R.color.clr_green),
					new StyledArg(SpanType.Size, 40)).appendStyled(
					getTypeStr(),
					new StyledArg(SpanType.Color, R.color.clr_grey_333),
					new StyledArg(SpanType.Size, 14));
			tvDiscount.setText(builder.build(tvDiscount.getContext()));

		} else {
			StyledTextBuilder builder = new StyledTextBuilder(
					R.string.str_coupon_discount).appendStyled(
					String.valueOf(money),
					new StyledArg(SpanType.Color, R.color.clr_grey_888),
					new StyledArg(SpanType.Size, 40)).appendStyled(
					getTypeStr(),
					new StyledArg(SpanType.Color, R.color.clr_grey_888),
					new StyledArg(SpanType.Size, 14));
			tvDiscount.setText(builder.build(tvDiscount.getContext()));

		}
	}




	public void setMoney(String money) {
		this.money = money;
	}

	public Long getUseEndTime() {
		return useEndTime;
	}

	public void setUseEndTime(Long useEndTime) {
		this.useEndTime = useEndTime;
	}

	public String getUseRemark() {
		return useRemark;
	}

	public void setUseRemark(String useRemark) {
		this.useRemark = useRemark;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	private Double astrict;

	public Double getAstrict() {
		return astrict;
	}

	public void setAstrict(Double astrict) {
		this.astrict = astrict;
	}

}
