/*
 * Holds one payment transaction: ids, payer and merchant details, amount, payment mode and
 * statuses, plus display values such as a status color and resend and refresh button flags. The
 * copy constructor carries over only the transaction id, user id, amount and payer mobile, leaving
 * every other field at its default. checkValidity examines just the mobile and the amount, and
 * apart from that check all state is plain fields with no rules linking them.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

public class TransactionDetails implements Serializable {
	
	private String initiateTime;
	private String merchantName;
	private String payerMobile;
	private String txnId;
	private int userId;
	private String userIp;
	private int merchantId;
	private int status;
	private String payeeAmount;
	private String comments;
	private String paymentMode;
	private String paymentStatus;
	private long bankRefNum;
	private String orderId;
	private String paymentUnmappedStatus;
	private String currencyType;
	private long mihPayId;
	
	private String merchantDisplayStatus;

	/**
	 * Stays false unless setIsExpired is called, and the copy constructor does not carry it over.
	 */
	private boolean isExpired = false;
	
	public TransactionDetails(){}
	
	/**
	 * The source must be non-null. Fields that are not copied keep their declared defaults, so
	 * statusColor starts at its initial value and isExpired is false.
	 */
	public TransactionDetails(TransactionDetails td) {
		this.txnId = td.txnId;
		this.userId = td.userId;
		this.payeeAmount = td.payeeAmount;
		this.payerMobile = td.payerMobile;
	}
	
	public String getMerchantDisplayStatus() {
		return merchantDisplayStatus;
	}

	public void setMerchantDisplayStatus(String status) {
		this.merchantDisplayStatus = status;
	}

	public void setIsExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}
	
	public boolean isExpired() {
		return this.isExpired;
	}
	
	public String getInitiateTime() {
		return initiateTime;
	}

	public void setInitiateTime(String initiateTime) {
		this.initiateTime = initiateTime;
	}
	
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}
	public String getPayerMobile() {
		return payerMobile;
	}
	public void setPayerMobile(String payerMobile) {
		this.payerMobile = payerMobile;
	}
	public String getTxnId() {
		return txnId;
	}
	public void setTxnId(String txnId) {
		this.txnId = txnId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserIp() {
		return userIp;
	}
	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}
	public String getPayeeAmount() {
		return payeeAmount;
	}
	public void setPayeeAmount(String payeeAmount) {
		this.payeeAmount = payeeAmount;
	}
	
	/**
	 * This default is used until setStatusColor replaces it, and the new value is stored as given
	 * with no format check.
	 */
	private String statusColor = "1d1d1d";
	public String getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}
	
	public String getProductComments() {
		return comments;
	}
	public void setProductComments(String comments) {
		this.comments = comments;
	}
	public String getPaymentMode() {
		return paymentMode;
	}
	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
	public String getPaymentStatus() {
		return paymentStatus;
	}
	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public long getBankRefNum() {
		return bankRefNum;
	}

	public void setBankRefNum(long bankRefNum) {
		this.bankRefNum = bankRefNum;
	}

	/**
	 * The resend and refresh flags default to false and change only through their setters.
	 */
	private boolean resendBtn;
	public void setResendButton(boolean flag) {
		resendBtn = flag;
	}
	public boolean hasResendButton() {
		return resendBtn;
	}

	private boolean refreshBtn;
	public void setRefreshButton(boolean flag) {
		refreshBtn = flag;
	}
	public boolean hasRefreshButton() {
		return refreshBtn;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPaymentUnmappedStatus() {
		return paymentUnmappedStatus;
	}

	public void setPaymentUnmappedStatus(String paymentUnmappedStatus) {
		this.paymentUnmappedStatus = paymentUnmappedStatus;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public long getMihPayId() {
		return mihPayId;
	}

	public void setMihPayId(long mihPayId) {
		this.mihPayId = mihPayId;
	}
	
	/**
	 * Validity needs a payer mobile of at least 9 characters and a non-empty amount string, so a
	 * mobile of "12345678" fails on length alone. Neither value is checked for digits, so any text
	 * of 9 characters passes the mobile check.
	 */
	public boolean checkValidity() {
		boolean valid = true;
		
		if (this.payerMobile == null 
				|| this.payerMobile.length() < 9) {
			valid = false;
		} else if (this.payeeAmount == null 
				|| this.payeeAmount.length() < 1) {
			valid = false;
		}
		
		return valid;
	}
	
	
}
