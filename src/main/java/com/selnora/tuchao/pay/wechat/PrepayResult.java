/*
 * Holds a prepay id, a merchant id and an errors list, mapped from JSON by Gson under the
 * SerializedName keys; startWxPay also fills it through the setters.
 */
package com.selnora.tuchao.pay.wechat;

import com.google.gson.annotations.SerializedName;
import com.selnora.tuchao.storage.entity.PlaceOrderErrorInfo;

import java.util.ArrayList;
import java.util.List;

public class PrepayResult {


	/**
	 * Starts as an empty list, so the field is non-null when the key is absent.
	 */
	@SerializedName("errors")
	private List<PlaceOrderErrorInfo> errors = new ArrayList<PlaceOrderErrorInfo>();
	@SerializedName("wx_prepay_id")
	private String wxPrepayId;
	@SerializedName("mch_id")
	private String mchId;
	
	
	
	public String getMchId() {
		return mchId;
	}
	public void setMchId(String mchId) {
		this.mchId = mchId;
	}
	public String getWxPrepayId() {
		return wxPrepayId;
	}
	public void setWxPrepayId(String wxPrepayId) {
		this.wxPrepayId = wxPrepayId;
	}

}
