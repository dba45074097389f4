/*
 * Income summary whose three Double totals each get a display string, plus a list of integers and
 * a list of transaction records. The string getters share two private formatters built on
 * DecimalFormat("#.#"), which keeps at most one fractional digit and drops a trailing zero.
 * PaymentListEntity is also the type HomeMsgInfo parses for its code 3 messages.
 */
package com.elsara.taxicommon.data.entity;

import com.cynemex.base.util.TimeFormatUtils;

import java.text.DecimalFormat;
import java.util.List;

public class MyIncomeInfo {

	private Double incomeSum;
	private Double incomeMon;
	private Double incomeExt;
	private List<Integer> fiveIncome;

	private List<PaymentListEntity> paymentList;

	public Double getIncomeSum() {
		return incomeSum;
	}


	/**
	 * Appends the yuan sign; for example 12.0 gives "12元" and a null total gives "0元".
	 */
	public String getIncomeSumStr() {
		return getMoneyFormat(incomeSum);
	}

	public void setIncomeSum(Double incomeSum) {
		this.incomeSum = incomeSum;
	}


	public Double getIncomeMon() {
		return incomeMon;
	}

	public String getIncomeMonStr() {
		return getMoneyFormat(incomeMon);
	}


	public void setIncomeMon(Double incomeMon) {
		this.incomeMon = incomeMon;
	}

	public Double getIncomeExt() {
		return incomeExt;
	}

	public String getIncomeExtStr(){
		return getMoneyFormat(incomeExt);
	}

	/**
	 * Same number as getIncomeExtStr without the unit, so 3.25 gives "3.2" under DecimalFormat's
	 * default half-even rounding.
	 */
	public String getIncomeExtValue(){
		return getMoneyStr(incomeExt);
	}

	public void setIncomeExt(Double incomeExt) {
		this.incomeExt = incomeExt;
	}

	public List<Integer> getFiveIncome() {
		return fiveIncome;
	}

	public void setFiveIncome(List<Integer> fiveIncome) {
		this.fiveIncome = fiveIncome;
	}

	public List<PaymentListEntity> getPaymentList() {

		return paymentList;
	}

	public void setPaymentList(List<PaymentListEntity> paymentList) {
		this.paymentList = paymentList;
	}

	/**
	 * A new DecimalFormat is built on each call with the default locale's symbols, so the decimal
	 * separator follows the device locale. Null money maps to "0".
	 */
	private String getMoneyStr(Double money){
		return money == null ? "0" : new DecimalFormat("#.#").format(money);
	}

	private String getMoneyFormat(Double money){
		return money == null ? "0元" : new DecimalFormat("#.#").format(money) + "元";
	}

	/**
	 * 交易信息
	 */
	public static class PaymentListEntity {
		/**
		 * One transaction record; money and moneyStr are stored separately, and neither is derived
		 * from the other here.
		 */
		private int id;
		private int userId;
		private int orderId;
		private int cashInId;
		private Double money;
		private Long createdOn;
		private Long updatedOn;
		private String typeName;

		private Long updatedBy;
		private String message;
		private String moneyStr;


		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getUserId() {
			return userId;
		}

		public void setUserId(int userId) {
			this.userId = userId;
		}

		/**
		 * Returns typeName, the same value as getTypeName.
		 */
		public String getTypeStr() {
			return typeName;
		}

		public int getOrderId() {
			return orderId;
		}

		public void setOrderId(int orderId) {
			this.orderId = orderId;
		}

		public int getCashInId() {
			return cashInId;
		}

		public void setCashInId(int cashInId) {
			this.cashInId = cashInId;
		}

		public Double getMoney() {
			return money;
		}

		public String getTimeStr() {
			return TimeFormatUtils.formatTime(createdOn);
		}

		public void setMoney(Double money) {
			this.money = money;
		}

		public Long getCreatedOn() {
			return createdOn;
		}

		public void setCreatedOn(Long createdOn) {
			this.createdOn = createdOn;
		}

		public Long getUpdatedOn() {
			return updatedOn;
		}

		public void setUpdatedOn(Long updatedOn) {
			this.updatedOn = updatedOn;
		}

		public Long getUpdatedBy() {
			return updatedBy;
		}

		public void setUpdatedBy(Long updatedBy) {
			this.updatedBy = updatedBy;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getMoneyStr() {
			return moneyStr;
		}

		public void setMoneyStr(String moneyStr) {
			this.moneyStr = moneyStr;
		}
	}

}
