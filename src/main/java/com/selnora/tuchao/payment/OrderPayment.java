/*
 * Runs Alipay payment for orders through chained NotifyListener callbacks. placeOrderAndPay first
 * runs runAlipayTask. It then either creates the order via ApiRequests.placeOrder and handles the
 * reply in handlePlaceOrderResult, or uses the pay parameter of the return info it was given.
 * payOrder takes an existing order's pay parameter through payWithParam. Each path that has a
 * non-empty pay parameter ends in startAlipay, which calls ApiRequests.payByAlipay, parses the
 * reply with AlipayResult and, unless callbackOnly is set, confirms a successful payment with
 * ApiRequests.payOrder.
 */
package com.selnora.tuchao.payment;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.post.BasePostInfo;
import almedex.adjcommon.error.ErrorCode;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.storage.entity.OrderDetailInfo;
import com.selnora.tuchao.storage.entity.OrderNumberReturnInfo;
import com.selnora.tuchao.storage.entity.post.PostPrePayInfo;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * 订单支付
 */
public class OrderPayment {


    /**
     * Builds an async task whose background step constructs a PayTask for the activity and always
     * yields NO_ERROR; that code is passed to the listener after the step. placeOrderAndPay uses
     * this callback as the point where it starts ordering.
     */
    public static BaseAsyncTask runAlipayTask(final Activity activity, final NotifyListener listener) {

        final BaseAsyncTask task = new BaseAsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return loadData((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                notifyResult((ErrorCode) result);
            }

            protected ErrorCode loadData(Void... params) {
                new PayTask(activity);
                return ErrorCode.NO_ERROR;
            }

            protected void notifyResult(final ErrorCode result) {
                if (listener != null) {
                    listener.onNotify(result, null);
                }
            }

        };

        // The task is started before it is returned, so the caller receives a running task.
        task.executeTask(new Void[0]);
        return task;

    }


    //支付订单
    public static void payOrder(final Activity activity, final OrderDetailInfo info, final NotifyListener listener)

    {

        // info must be non-null. callbackOnly is false, so a successful Alipay result is followed
        // by server confirmation through ApiRequests.payOrder.
        payWithParam(activity, listener, info, info.getPayParam(), false);

    }


    /**
     * Which path runs depends on returnInfo. When it is null a new order is placed from request;
     * otherwise the existing order's id and pay parameter are used directly.
     */
    public static void placeOrderAndPay(final Activity activity, final String key, final String tag,

                                        final BasePostInfo request, final OrderNumberReturnInfo returnInfo,

                                        final int payType, final NotifyListener listener) {

        runAlipayTask(activity, new NotifyListener() {

            @Override

            public void onNotify(final Object err, final Object data) {

                // An error from the async step is passed to the listener unchanged, and no order
                // is placed.
                if (err != ErrorCode.NO_ERROR) {

                    if (listener != null) {

                        listener.onNotify(err, data);

                    }

                } else if (returnInfo == null) {

                    // request must be a PostPrePayInfo, since the reply handler casts it to that
                    // type.
                    ApiRequests.placeOrder(activity, request, payType, new NotifyListener() {

                        @Override

                        public void onNotify(final Object err, final Object data) {

                            handlePlaceOrderResult(activity, tag, (PostPrePayInfo) request, listener, err, data, false);

                        }

                    });

                } else if (TextUtils.isEmpty(returnInfo.getPayParam())) {

                    // An existing order with an empty pay parameter is reported as PAY_FAILED,
                    // with the literal string "null" as data.
                    if (listener != null) {

                        listener.onNotify(ErrorCode.PAY_FAILED, "null");

                    }

                } else {

                    startAlipay(activity, returnInfo.getId(), returnInfo.getPayParam(), listener, false);

                }

            }

        });

    }


    private static void payWithParam(final Activity activity, final NotifyListener listener, final OrderDetailInfo info,

                                     final String payParam, final boolean callbackOnly) {

        // With a listener present, loginAndReport runs before the pay parameter is checked;
        // without a listener it is skipped.
        if (listener != null) {

            AppCommand.loginAndReport(activity);

        }

        // A null or empty pay parameter ends the flow with PLACE_ORDER_FAILED, and Alipay is never
        // called.
        if (TextUtils.isEmpty(payParam)) {

            if (listener != null) {

                listener.onNotify(ErrorCode.PLACE_ORDER_FAILED, null);

            }

        } else {

            startAlipay(activity, info.getId(), payParam, listener, callbackOnly);

        }

    }


    /**
     * A failed order creation is reported as PLACE_ORDER_FAILED with the server data. On success
     * the listener first gets PLACE_ORDER_SUCCESS and later a second callback with the payment
     * outcome, so listeners must handle two notifications.
     */
    private static void handlePlaceOrderResult(final Activity activity, final String tag, final PostPrePayInfo info,

                                               final NotifyListener listener, final Object err, final Object data

            , final boolean callbackOnly) {

        if (err != ErrorCode.NO_ERROR) {

            if (listener != null) {

                listener.onNotify(ErrorCode.PLACE_ORDER_FAILED, data);

            }

        } else {


            if (listener != null) {

                listener.onNotify(ErrorCode.PLACE_ORDER_SUCCESS, data);

                AppCommand.loginAndReport(activity);

            }

            // The reply is turned into text with String.valueOf and then parsed as JSON to get the
            // new order's id and pay parameter.
            final OrderNumberReturnInfo orderReturnInfo = JsonUtils.fromJson(String.valueOf(data), OrderNumberReturnInfo.class);

            if (TextUtils.isEmpty(orderReturnInfo.getPayParam())) {

                if (listener != null) {

                    listener.onNotify(ErrorCode.PAY_FAILED, "null");

                }

            } else {

                final String payParam = orderReturnInfo.getPayParam();

                startAlipay(activity, orderReturnInfo.getId(), payParam, listener, callbackOnly);

            }

        }

    }

    /**
     * Hands payParam to ApiRequests.payByAlipay and maps the reply to a listener callback. Only
     * status "9000" counts as success; every other outcome shows a toast and reports PAY_FAILED
     * with orderId.
     */
    public static void startAlipay(final Activity activity, final String orderId,

                                   final String payParam, final NotifyListener listener, final boolean callbackOnly) {

        ApiRequests.payByAlipay(activity, payParam, new NotifyListener() {

            @Override

            public void onNotify(final Object err, final Object data) {

                if (err == ErrorCode.NO_ERROR) {

                    // On NO_ERROR the data is cast to String and parsed, so payByAlipay must
                    // deliver a string reply.
                    final AlipayResult result = new AlipayResult((String) data);

                    result.parse();

                    final String resultStatus = result.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {

                        // With callbackOnly set, the raw Alipay reply is forwarded without a toast
                        // or server confirmation.
                        if (callbackOnly) {

                            if (listener != null) {

                                listener.onNotify(err, data);

                            }

                        } else {

                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();

                            // The success toast is shown first, then the payment for orderId is
                            // confirmed with the server. The listener receives that call's err and
                            // data rather than the Alipay reply.
                            ApiRequests.payOrder(activity, orderId, true, new NotifyListener() {

                                @Override

                                public void onNotify(final Object err, final Object data) {


                                    if (listener != null) {

                                        listener.onNotify(err, data);

                                    }

                                }

                            });

                        }

                    } else {

                        // Status "8000" gets its own toast but is still reported as PAY_FAILED,
                        // the same as any other non-success status.
                        if (TextUtils.equals(resultStatus, "8000")) {

                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(activity, "付款失败", Toast.LENGTH_SHORT).show();

                        }

                        if (listener != null) {

                            listener.onNotify(ErrorCode.PAY_FAILED, orderId);

                        }

                    }

                } else {

                    // A payByAlipay error shows the failure toast and reports PAY_FAILED with the
                    // order id, without parsing any reply.
                    Toast.makeText(activity, "付款失败", Toast.LENGTH_SHORT).show();

                    if (listener != null) {

                        listener.onNotify(ErrorCode.PAY_FAILED, orderId);

                    }

                }

            }

        });

    }


    /**
     * Reports PAY_FAILED with null data straight away. Unlike the other methods, the listener is
     * called without a null check, so it must be non-null.
     */
    public static void failPayment(final Activity activity, final String orderNo, final String outTradeNo,

                                   final String payNo, final NotifyListener listener) {

        listener.onNotify(ErrorCode.PAY_FAILED, null);

    }


}
