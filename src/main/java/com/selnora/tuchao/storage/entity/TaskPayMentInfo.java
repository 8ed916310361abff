/*
 * Carries the payment data for a work order in public fields read by Gson: a tn string, a payParam
 * string, an orderId and a WeixinSignResult object.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class TaskPayMentInfo {

	public String tn;
	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}
	@SerializedName(value = "payParam")
	public String payParam;

	@SerializedName(value = "orderId")
	public String orderId;

	public String getPayParam() {return  payParam;}

	public String getOrderId() {
		return orderId;
	}
	@SerializedName(value = "weixinSignResult")
	public WeixinSignResult weixinSignResult;

	public WeixinSignResult getWeixinSignResult() {
		return weixinSignResult;
	}

	/**
	 * Prints payParam, orderId and weixinSignResult; tn is not included in the output.
	 */
	@Override
	public String toString() {
		return "TaskPayMentInfo{" +
				"payParam='" + payParam + '\'' +
				", orderId='" + orderId + '\'' +
				", weixinSignResult=" + weixinSignResult +
				'}';
	}
}
