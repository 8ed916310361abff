/*
 * Drives WeChat payments through the IWXAPI SDK: some paths first check that the WeChat app can
 * pay and create or replace an order through ApiRequests, then each fills and sends a PayReq.
 * Requests are either signed by the server (a WeixinSignResult copied field by field) or signed
 * locally in sendPrepayRequest. Launch paths keep their listener, and the order paths also the
 * order id, url and group flag, in static fields that onPayResult reads when WeChat answers later.
 * Because this state is static, it tracks one payment at a time and each launch overwrites the
 * last one's values.
 */
package com.selnora.tuchao.pay.wechat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.storage.entity.OrderDetailInfo;
import com.selnora.tuchao.storage.entity.WeixinSignResult;
import com.selnora.tuchao.storage.entity.WxPayInfo;
import com.selnora.tuchao.storage.entity.WxReplaceOrderReturnInfo;
import com.selnora.tuchao.storage.entity.post.PostPrePayInfo;
import com.selnora.tuchao.storage.entity.post.PostReplaceOrderInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.JNIUtil;
import com.selnora.tuchao.utils.TimeUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WechatPayHelper {

	/**
	 * Listener for the payment in progress; each launch path overwrites it, and onPayResult,
	 * notifyPayResult and the payOrder response read it when they fire, not when they were set up.
	 */
	private static NotifyListener callback;
	/**
	 * Url from the server's sign result, set only by onOrderPlaced and sent as data with group-pay
	 * outcomes.
	 */
	private static String payUrl;

	/**
	 * Activity saved by onOrderPlaced so onPayResult can call ApiRequests.payOrder after success.
	 */
	private static Context context;
	/**
	 * Server order id from onOrderPlaced; onPayResult confirms it with payOrder on success or
	 * sends it as data on failure.
	 */
	private static String orderId;
	/**
	 * True only for orders placed with payType 2; payReplaceOrder always clears it.
	 */
	private static boolean groupPay = false;
	/**
	 * Set by payWithSignResultAndNotify and startWxPay, cleared by onPayResult; false selects the
	 * order branches there.
	 */
	private static boolean paying;


	/**
	 * Checks installation before API support and reports only the first failure through callback,
	 * with an empty string as data; a null callback makes it a silent check.
	 */
	public static boolean isWxPayAvailable(Activity activity, NotifyListener callback){
		IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
		if(!api.isWXAppInstalled()){
			if(null != callback){
				callback.onNotify(ErrorCode.WXPAY_NOT_INSTALLED, "");
			}
			return false;
		}
		else if(!api.isWXAppSupportAPI()){
			if(null != callback){
				callback.onNotify(ErrorCode.WXPAY_API_NOT_SUPPORTED, "");
			}
			return false;
		}
		return true;
	}

	public static void payReplaceOrder(final Activity activity, OrderDetailInfo info,
									   final NotifyListener callback){
		// Runs before the network call, so no replacement order is requested when WeChat cannot
		// pay.
		if(!isWxPayAvailable(activity, callback))
			return;

		PostReplaceOrderInfo replaceOrderInfo = new PostReplaceOrderInfo();
		replaceOrderInfo.setId(info.getId());
		replaceOrderInfo.setType(2);

		// The reply is handled as a replacement and never as a group purchase.
		ApiRequests.replaceOrder(activity, replaceOrderInfo, new NotifyListener() {
			@Override
			public void onNotify(Object o, Object data) {
				onOrderPlaced(true, activity, false, callback, o, data);
			}
		});
	}

	public static void placeOrderAndPay(final Activity activity, PostPrePayInfo prePayInfo,
										final int payType, final NotifyListener callback) {
		if(!isWxPayAvailable(activity, callback))
			return;

		ApiRequests.placeOrder(activity, prePayInfo, payType, new NotifyListener() {
			@Override
			public void onNotify(Object o, Object data) {
				// pay type 2 is a group purchase
				onOrderPlaced(false, activity, payType == 2, callback, o, data);
			}
		});
	}

	/**
	 * On NO_ERROR it reports PLACE_ORDER_SUCCESS first, then parses the body, saves orderId,
	 * payUrl, context, groupPay and callback, and launches payment with the server's signature;
	 * any other status becomes PLACE_ORDER_FAILED with the reply passed on. It leaves paying
	 * untouched, so the later result takes the order branches of onPayResult.
	 */
	private static void onOrderPlaced(boolean replacing, Activity activity, boolean isGroupPay,
									  NotifyListener callback, Object o, Object data){

		// Set before the status is checked, so failed orders set it too.
		AppConfig.secondFlag = true;
		if (o == ErrorCode.NO_ERROR) {
			if(callback != null) {
				callback.onNotify(ErrorCode.PLACE_ORDER_SUCCESS, data);
				AppCommand.loginAndReport(activity);
			}

			if(replacing){
				WxReplaceOrderReturnInfo returnInfo = new WxReplaceOrderReturnInfo();
				// The empty instance only supplies the class; the body is parsed into a new
				// object.
				returnInfo = JsonUtils.fromJson("" + data, returnInfo.getClass());
				payUrl = returnInfo.getWeixinSignResult().getUrl();
				orderId = returnInfo.getId();

				// Stored before launching because WeChat answers later through onPayResult, which
				// reads these static fields.
				context = activity;
				groupPay = isGroupPay;
				WechatPayHelper.callback = callback;
				launchWxPay(activity, returnInfo.getWeixinSignResult(), callback);
			}
			else{
				WxPayInfo returnInfo = new WxPayInfo();
				returnInfo = JsonUtils.fromJson(data.toString(), returnInfo.getClass());
				payUrl = returnInfo.getWeixinSignResult().getUrl();
				orderId = returnInfo.getId();

				context = activity;
				groupPay = isGroupPay;
				WechatPayHelper.callback = callback;
				launchWxPay(activity, returnInfo.getWeixinSignResult(), callback);
			}
		}
		else {
			Log.d("payTest","AdjExceptionStatus.NO_ERROR");
			if(callback != null){
				callback.onNotify(ErrorCode.PLACE_ORDER_FAILED, data);
			}
		}
	}

	/**
	 * Signs on the device: appId and the signing key come from JNIUtil, partnerId is the result's
	 * mchId (which startWxPay fills from wxAppid), and nonce and timestamp are made locally.
	 */
	private static void sendPrepayRequest(Activity activity, PrepayResult result, NotifyListener callback){
		IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
		PayReq req = new PayReq();
		req.appId = JNIUtil.getAppId(AppCommand.getJniKey());
		req.partnerId = result.getMchId();
		req.prepayId = result.getWxPrepayId();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = createNonceStr();
		req.timeStamp = String.valueOf(currentTimestamp());

		// signParams joins entries in list order, so they are added already sorted by key; the
		// signature covers exactly these six values, so a PayReq field changed after signing would
		// no longer match.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = signParams(signParams);
		api.registerApp(req.appId);
		api.sendReq(req);
	}

	/**
	 * Sends a server-signed request, copying every PayReq field from result; the sendReq result is
	 * ignored and paying is left as it is, so onPayResult treats the outcome as an order payment.
	 */
	public static void launchWxPay(Activity activity, WeixinSignResult result,
			NotifyListener callback){

		IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = result.getPartnerId();
		req.prepayId = result.getPrepayId();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = result.getNonceStr();
		req.timeStamp = result.getTimeStamp();
		req.sign = result.getPaySign();

		api.sendReq(req);

		WechatPayHelper.callback = callback;
	}

	/**
	 * Builds the same request as launchWxPay, but the send result decides what follows: on true,
	 * paying is set and callback saved so onPayResult reports plain NO_ERROR or PAY_FAILED; on
	 * false, PAY_FAILED goes out at once with false as data and callback is not stored. callback
	 * must not be null on that branch, since it is called without a check.
	 */
	public static void payWithSignResultAndNotify(Activity activity, WeixinSignResult result,
			NotifyListener callback) {

		Log.d("payTest", "微信支付command");
		Log.d("payTest", result.toString());

		AppConfig.secondFlag = true;

		IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = result.getPartnerId();
		req.prepayId = result.getPrepayId();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = result.getNonceStr();
		req.timeStamp = result.getTimeStamp();
		req.sign = result.getPaySign();
		boolean sendRequest = api.sendReq(req);
		if (sendRequest) {
			// WeChat's answer comes back through WXPayEntryActivity (onPayResult)
			paying = true;
			WechatPayHelper.callback = callback;
		} else {
			callback.onNotify(ErrorCode.PAY_FAILED, sendRequest);
		}
	}

	/**
	 * Checks availability with a null listener, so the specific reason is not reported; the caller
	 * gets PAY_FAILED with null data instead.
	 */
	public static void startWxPay(Activity activity, String wxAppid, String wxPrepayId,
			NotifyListener callback) {
		if(!isWxPayAvailable(activity, null)){
			CommonUtils.openUrl(activity, "未安装微信或微信版本太低");
			if(null != callback)
				callback.onNotify(ErrorCode.PAY_FAILED, null);
			return;
		}

		// wxAppid lands in mchId and so becomes the request's partnerId.
		PrepayResult result = new PrepayResult();
		result.setMchId(wxAppid);
		result.setWxPrepayId(wxPrepayId);

		paying = true;
		WechatPayHelper.callback = callback;
		sendPrepayRequest(activity, result, callback);
	}

	// MD5 over "name=value&" pairs followed by the API key, upper-cased
	private static String signParams(List<NameValuePair> params) {
		// With pairs appid=A and noncestr=N this builds "appid=A&noncestr=N&key=" followed by the
		// secret, since each pair ends with '&'; values are appended without encoding.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(JNIUtil.getAppSecret(AppCommand.getJniKey()));

		String appSign = CommonUtils.md5(sb.toString()).toUpperCase();
		Log.e("orion", appSign);

		return appSign;
	}

	/**
	 * Hashes a random integer from 0 to 9999, written in decimal, with MD5 (a draw of 42 hashes
	 * the bytes of "42"); signum 1 keeps the 16-byte digest positive and %032x pads it to 32
	 * lowercase hex digits. If MD5 is unavailable, null is returned.
	 */
	private static String createNonceStr(){
		Random random = new Random();
		String nonce = null;
		try {
			nonce = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").
					digest(String.valueOf(random.nextInt(10000)).getBytes())));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return nonce;
	}

	private static long currentTimestamp(){
		return TimeUtils.getCurrentSeconds();
	}

	/**
	 * Reads and clears paying first, so a repeat call sees false. On success, order payments give
	 * GROUP_PAY_SUCCESS with payUrl for group orders, or a payOrder confirmation when orderId is
	 * set, while paying flows give NO_ERROR. On failure, paying group flows get GROUP_PAY_FAIL,
	 * other paying flows PAY_FAILED with null, and order payments PAY_FAILED with orderId.
	 * Example: if a payType 2 order fails, paying is false, so the result is PAY_FAILED with
	 * orderId.
	 */
	public static void onPayResult(boolean success){
		boolean payInProcess = paying;
		paying = false;
		Log.d("payTest", "22.." + payInProcess + ".." + orderId);
		// orderId, groupPay and payUrl are not reset here; a success with paying and groupPay
		// false and an empty orderId notifies no one.
		if(success){
			if(!payInProcess && groupPay){
				if(callback != null)
					callback.onNotify(ErrorCode.GROUP_PAY_SUCCESS, payUrl);

			}
			else if(!payInProcess && !TextUtils.isEmpty(orderId)){
				Log.d("payTest", "111111111111...." + orderId);

				// The server's status and data are forwarded unchanged to whatever callback holds
				// when they arrive.
				ApiRequests.payOrder(context, orderId, true, new NotifyListener() {
					@Override
					public void onNotify(Object o, Object data) {
						if(callback != null){
							callback.onNotify(o, data);
						}
					}
				});
			}
			else if(payInProcess){
				if(null != callback)
					callback.onNotify(ErrorCode.NO_ERROR, null);
			}
		}
		else if(null != callback){
			if(payInProcess && groupPay){
				callback.onNotify(ErrorCode.GROUP_PAY_FAIL, payUrl);
			}
			else if(payInProcess) {
				callback.onNotify(ErrorCode.PAY_FAILED, null);
			}
			else{
				callback.onNotify(ErrorCode.PAY_FAILED, orderId);
			}
		}
	}

	/**
	 * Same request and listener storage as launchWxPay, plus setting AppConfig.secondFlag; paying
	 * is not touched.
	 */
	public static void sendPayRequestDirect(Activity activity, WeixinSignResult result,
			NotifyListener callback){
		AppConfig.secondFlag = true;
		IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = result.getPartnerId();
		req.prepayId = result.getPrepayId();
		req.packageValue = "Sign=WXPay";
		req.nonceStr = result.getNonceStr();
		req.timeStamp = result.getTimeStamp();
		req.sign = result.getPaySign();

		api.sendReq(req);

		WechatPayHelper.callback = callback;
	}


	/**
	 * Maps true to NO_ERROR and false to PAY_FAILED with null data; unlike onPayResult it reads
	 * and changes no other state.
	 */
	public static void notifyPayResult(boolean success){
		if(callback != null){
			callback.onNotify(success? ErrorCode.NO_ERROR: ErrorCode.PAY_FAILED, null);
		}
	}


}
