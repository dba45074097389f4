/*
 * Order record exchanged as JSON, as HomeMsgInfo's fastjson parse shows, plus helpers that turn
 * its raw fields into display text. Status arrives as a boxed code and type as a string, and both
 * are read through ValueUtils; type "1" marks an appointment order and "0" an immediate one.
 * getStrDistance measures from the origin to the current position, which comes from
 * DriverLocationManager in driver mode and LocationManager otherwise, and stores the metres in the
 * public distance field. getLocalReport joins these helpers into one sentence.
 */
package com.elsara.taxicommon.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cynemex.base.util.LocationManager;
import com.cynemex.base.util.MathUtils;
import com.cynemex.base.util.ValueUtils;
import com.elsara.taxicommon.AppConfig;
import com.elsara.taxicommon.R;
import com.elsara.taxicommon.data.bean.AddressBean;
import com.elsara.taxicommon.util.DriverLocationManager;
import com.elsara.taxicommon.util.TimeUtil;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	private static final long serialVersionUID = -8050400662146691415L;
	private String overTime;
	private String id;
	private Integer status;//1:新订单 2:已被抢, 3:已接单 (实时、预约异步保证一致性), 4:已经从A地出发(实时30内, 预约60分钟 ), 5:已到达目的地(实时1H内, 预约2H内), 6:司机生效中(订单结束), 7:订单待评价, 8:候补订单, 9:订单失效 20:乘客取消订单(待审核), 21:乘客取消订单(实时), 22:乘客取消订单(预约), 23:司机取消订单
	private Integer passengerCom;//乘客端评论状态，0：未评论， 1：已评论
	private Integer driverCom;//司机端评论状态，0：未评论， 1：已评论
	private String type;// 0: 实时订单, 1: 预约订单
	private Double fare;//: 价格
	private Long departTime;//: 日期时间毫秒
	private Long createdOn;
	private Long countdown;//给司机倒计时用  ms。
	private PassengerInfo passenger;//系统内的用户信息: 如果乘客帮他人叫车, 则用来识别乘坐者, 可以是null
	private DriverInfo driver;//系统内的司机信息（含实时位置）
	private AddressBean.AddressData origin;//出发地
	private AddressBean.AddressData dest;//目的地
	private OrderComment comment;//评论对象
	private String surcharge;//空驶费
	private String remarks;//用户备注
	private String cancelmsg;//取消订单提示
	private Double price;
	private Double couponPrice;//优惠券金额
	private String payType;

	public boolean isWaiting() {
		return ValueUtils.safeInt(status) == 1;
	}

	/**
	 * Only codes 21 and 22 count; 20 and 23, though listed as cancellations in the status comment,
	 * return false.
	 */
	public boolean isCancel() {
		int statusCode = ValueUtils.safeInt(status);
		return statusCode == 21 || statusCode == 22;
	}

	public String getId()
	{
		return id;
	}


	public void setId(String id)
	{
		this.id = id;
	}


	public Integer getStatus()
	{
		return status;
	}


	public void setStatus(Integer status)
	{
		this.status = status;
	}


	public String getType()
	{
		return type;
	}


	public void setType(String type)
	{
		this.type = type;
	}

	public Double getFare()
	{
		return fare;
	}


	public void setFare(Double fare)
	{
		this.fare = fare;
	}


	public Long getDepartTime()
	{
		return departTime;
	}


	public void setDepartTime(Long departTime)
	{
		this.departTime = departTime;
	}


	public Long getCreatedOn()
	{
		return createdOn;
	}


	public void setCreatedOn(Long createdOn)
	{
		this.createdOn = createdOn;
	}


	public PassengerInfo getPassenger()
	{
		return passenger;
	}


	public void setPassenger(PassengerInfo passenger)
	{
		this.passenger = passenger;
	}


	public DriverInfo getDriver()
	{
		return driver;
	}

	/**
	 * Null when no driver is attached; otherwise whatever location the driver object holds.
	 */
	public LatLng getDriverPosition(){
		return driver == null ? null : driver.getLocation();
	}

	public void setDriver(DriverInfo driver)
	{
		this.driver = driver;
	}


	public AddressBean.AddressData getOrigin()
	{
		return origin;
	}


	public void setOrigin(AddressBean.AddressData origin)
	{
		this.origin = origin;
	}


	public AddressBean.AddressData getDest()
	{
		return dest;
	}


	public void setDest(AddressBean.AddressData dest)
	{
		this.dest = dest;
	}

	public OrderComment getComment()
	{
		return comment;
	}


	public void setComment(OrderComment comment)
	{
		this.comment = comment;
	}


	public String getSurcharge()
	{
		return surcharge;
	}


	public void setSurcharge(String surcharge)
	{
		this.surcharge = surcharge;
	}


	public String getRemarks()
	{
		return remarks;
	}


	public void setRemarks(String remarks)
	{
		this.remarks = remarks;
	}


	public String getCancelmsg()
	{
		return cancelmsg;
	}


	public void setCancelmsg(String cancelmsg)
	{
		this.cancelmsg = cancelmsg;
	}


	public Double getPrice()
	{
		return price;
	}

	public void setPrice(Double price)
	{
		this.price = price;
	}


	/**
	 * Returns the value after ValueUtils.safeInt, boxed back into an Integer; the setter stores
	 * the raw value.
	 */
	public Integer getPassengerCom() {
		return ValueUtils.safeInt(passengerCom);
	}

	public void setPassengerCom(Integer passengerCom) {
		this.passengerCom = passengerCom;
	}

	public Integer getDriverCom() {
		return ValueUtils.safeInt(driverCom);
	}

	public void setDriverCom(Integer driverCom) {
		this.driverCom = driverCom;
	}

	public Double getCouponPrice() {
		return couponPrice;
	}

	public void setCouponPrice(Double couponPrice) {
		this.couponPrice = couponPrice;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getOverTime() {
		return overTime;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}

	public Long getCountdown() {
		return ValueUtils.safeLong(countdown);
	}

	public void setCountdown(Long countdown) {
		this.countdown = countdown;
	}

	@Override
	public String toString() {
		return "OrderInfo{" +
				"overTime='" + overTime + '\'' +
				", id='" + id + '\'' +
				", status=" + status +
				", passengerCom=" + passengerCom +
				", driverCom=" + driverCom +
				", type='" + type + '\'' +
				", fare=" + fare +
				", departTime=" + departTime +
				", createdOn=" + createdOn +
				", passenger=" + passenger +
				", driver=" + driver +
				", origin=" + origin +
				", dest=" + dest +
				", comment=" + comment +
				", surcharge='" + surcharge + '\'' +
				", remarks='" + remarks + '\'' +
				", cancelmsg='" + cancelmsg + '\'' +
				", price=" + price +
				", couponPrice=" + couponPrice +
				", payType='" + payType + '\'' +
				", countdown=" + countdown +
				'}';
	}


	public int getIntStatus(){
		return ValueUtils.safeInt(status);
	}

	/**
	 * A type other than "0" or "1" makes both isAppoint and isImme false.
	 */
	public boolean isAppoint(){
		return ValueUtils.safeString(type).equals("1");
	}

	public boolean isImme(){
		return ValueUtils.safeString(type).equals("0");
	}

	public String getStartAddr(){
		return origin == null ? "" : ValueUtils.safeString(origin.getAddress());
	}

	public String getEndAddr(){
		return dest == null ? "" : ValueUtils.safeString(dest.getAddress());
	}

	/**
	 * 按格式模式返回订单时间：预约单取出发时间，实时单取创建时间
	 * @param mode 格式模式
	 * @return 格式化后的时间
	 */
	public String getStrTime(int mode){
		long time = isAppoint() ? ValueUtils.safeLong(departTime) : ValueUtils.safeLong(createdOn);
		return TimeUtil.formatDateTimeWithMode(time, mode);
	}

	/**
	 * Subtracts minute times TimeUtil.MILLIS_PER_MINUTE from departTime, so with 30 the result is
	 * thirty minutes before departure. HomeMsgInfo uses this as the time of its code 2 messages.
	 */
	public long getPreTime(int minute){
		return ValueUtils.safeLong(getDepartTime()) - minute * TimeUtil.MILLIS_PER_MINUTE;
	}

    public String getStrPreTime(int minute){
        return TimeUtil.formatDateTimeWithMode(getPreTime(minute), 0);
    }

	/**
	 * Parses surcharge as a float and truncates toward zero, so "12.8" gives 12 and "-3.5" gives
	 * -3. A null or non-numeric string throws inside the try and leaves 0.
	 */
	public int getIntSurcharge(){
		int surc = 0;
		try {
			surc =(int) Float.valueOf(surcharge).floatValue();
		}catch (Exception e){

		}
		return  surc;
	}

	public String getStrRemarks(){
		return ValueUtils.safeString(remarks);
	}

	/**
	 * Returns null without an origin, which getStrDistance treats as the signal to return an empty
	 * string.
	 */
	public LatLng getOriginLL(){
		return origin == null ? null : new LatLng(origin.getLat(), origin.getLng());
	}

	public LatLng getDestLL(){
		return dest == null ? null : new LatLng(dest.getLat(), dest.getLng());
	}

	/**
	 * Below 1000 metres the value is cut to whole metres, so 999.9 gives "999米". From 1000 up it
	 * is divided by 1000 and passed to MathUtils.formatFloat with 1 as its second argument, then
	 * suffixed "公里".
	 */
	private String getStrDistance(double distance){
		return distance < 1000 ? ((int)distance) + "米" : MathUtils.formatFloat(distance / 1000, 1) + "公里";
	}

	/**
	 * Metres from the last getStrDistance call that had both points; other calls leave it
	 * unchanged, and it is 0 before any such call.
	 */
	public double distance;
	public String getStrDistance(){
		LatLng originLL = getOriginLL();
		if (originLL == null){
			return "";
		}

		LatLng last;
		if (AppConfig.isDriverMode()){
			last = DriverLocationManager.getInstance().getLastLatLng();
		}else {
			last = LocationManager.getInstance().getLocation(null);
		}

		if (last == null){
			return "";
		}

		// Straight-line distance from the origin to the current position, computed by
		// DistanceUtil.
		distance = DistanceUtil.getDistance(originLL, last);
		return getStrDistance(distance);
	}


	/**
	 * Immediate orders get the success text filled with the start address. Any other type, unknown
	 * codes included, gets the appointment text with no arguments.
	 */
	public String getSuccessReport(Context context){
		return isImme() ? context.getString(R.string.sh_grab_success_imme, getStartAddr()) :
				context.getString(R.string.sh_grab_success_pre);
	}

	public boolean isOverTime(){
		return ValueUtils.safeString(overTime).equals("1");
	}

	/**
	 * Converts countdown to whole seconds by dividing by TimeUtil.MILLIS_PER_SECOND and
	 * truncating, after passing it through ValueUtils.safeLong.
	 */
	public int getIntCountdown(){
       int seconds =0;
		try {
			seconds = (int)(ValueUtils.safeLong(countdown) / TimeUtil.MILLIS_PER_SECOND);
		}catch (Exception e){

		}
		return seconds;
	}

	public String getDriPhone(){
		return driver == null ? null : driver.getMobile();
	}

	public String getPassPhone(){
		return passenger == null ? null : passenger.getMobile();
	}

    /**
     * Null or empty overTime gives false without calling equals; otherwise only "1" gives true.
     */
    public boolean getIsOverTime(){
        return !TextUtils.isEmpty(overTime) && overTime.equals("1");
    }


    /**
     * Builds a comma-separated description. Immediate orders start with "实时，" and an optional
     * "距您…，" distance; all others start with "预约，" and the relative departure time. Then comes
     * "空驶费N元，" when the truncated surcharge is positive, then "从start到end", then the remarks if
     * present.
     */
    public String getLocalReport(){
        StringBuilder sb = new StringBuilder();
        if (isImme()){
            sb.append("实时，");
            // Calling getStrDistance here also updates the public distance field; an empty result
            // simply drops the distance part.
            String s = getStrDistance();
            if (!TextUtils.isEmpty(s)){
                sb.append("距您").append(s).append("，");
            }
        }else {
            sb.append("预约，");
            sb.append(TimeUtil.formatRelativeDateTime(departTime)).append("，");
        }
        int intSurcharge = getIntSurcharge();
        if (intSurcharge > 0){
            sb.append("空驶费").append(intSurcharge).append("元，");
        }

        sb.append("从").append(getStartAddr());
        sb.append("到").append(getEndAddr());

        if (!TextUtils.isEmpty(remarks)){
            sb.append("，").append(remarks);
        }



        // For example, an immediate order 850 metres away with surcharge "5", start A, end B and
        // no remarks yields "实时，距您850米，空驶费5元，从A到B".
        return sb.toString();
    }
}
