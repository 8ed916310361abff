/*
 * Starts a payment for the page. "weixinpay" needs partnerId, prepayId and callback, and "alipay"
 * needs total_fee, out_trade_no, notify_url and callback. An action missing any of these is
 * ignored. When the payment helper reports back, the page callback gets "1" if the code is
 * ErrorCode.NO_ERROR and "0" otherwise.
 */
package com.selnora.tuchao.modules.h5.share;

import android.app.Activity;

import com.selnora.tuchao.payment.OrderPayment;
import com.selnora.tuchao.pay.wechat.WechatPayHelper;
import com.selnora.tuchao.link.UrlParams;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;

public class PayPlugin extends JsPlugin {

    public PayPlugin(Activity activity) {
        super(activity);
    }

    @Override
    public void handle(String action, UrlParams params) {
        if ("weixinpay".equals(action)) {
            Object partnerId = params.get("partnerId");
            Object prepayId = params.get("prepayId");
            Object callback = params.get("callback");
            if (partnerId == null || prepayId == null || callback == null)
                return;
            final String partner = (String) partnerId;
            final String prepay = (String) prepayId;
            final String callbackName = (String) callback;
            WechatPayHelper.startWxPay(activity, partner, prepay, new NotifyListener() {
                @Override
                public void onNotify(Object errorCode, Object data) {
                    callJs(callbackName, errorCode == ErrorCode.NO_ERROR ? "1" : "0");
                }
            });
        } else if ("alipay".equals(action)) {
            Object totalFee = params.get("total_fee");
            Object outTradeNo = params.get("out_trade_no");
            Object notifyUrl = params.get("notify_url");
            Object callback = params.get("callback");
            if (totalFee == null || outTradeNo == null || notifyUrl == null || callback == null)
                return;
            final String total = (String) totalFee;
            final String tradeNo = (String) outTradeNo;
            final String notify = (String) notifyUrl;
            final String callbackName = (String) callback;
            // Each value is quoted and inserted as received, without escaping. Example: tradeNo
            // "A1", total "0.01" and notify "N" give
            // out_trade_no="A1"&total_fee="0.01"&notify_url="N".
            OrderPayment.startAlipay(activity, tradeNo, "out_trade_no=\"" + tradeNo + "\"&total_fee=\"" + total + "\"&notify_url=\"" + notify + "\"", new NotifyListener() {
                @Override
                public void onNotify(Object errorCode, Object data) {
                    callJs(callbackName, errorCode == ErrorCode.NO_ERROR ? "1" : "0");
                }
            }, true);
        }
    }

    @Override
    public boolean canHandle(String action) {
        return "weixinpay".equals(action) || "alipay".equals(action);
    }
}
