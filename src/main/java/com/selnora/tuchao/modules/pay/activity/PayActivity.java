/*
 * Shows the amount due for a living-expense bill or a repair task and lets the user pay it through
 * Alipay, WeChat or UnionPay. The intent extra "form" picks the flow: "living" sends bill ids and
 * a total to ApiRequests.commitBill, and "repair" sends a task id and price to
 * ApiRequests.taskPayment. Either server reply is parsed into a TaskPayMentInfo, and its fields
 * decide which payment SDK to launch. A success reported by the SDK sets result code 400 for
 * living or 401 for repair and closes the screen. UnionPay outcomes come back through
 * onActivityResult instead of a listener.
 */
package com.selnora.tuchao.modules.pay.activity;

import almedex.adjcommon.error.ErrorCode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.payment.OrderPayment;
import com.selnora.tuchao.pay.wechat.WechatPayHelper;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.storage.entity.TaskPayMentInfo;
import com.selnora.tuchao.storage.entity.post.PostBillInfo;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class PayActivity extends BaseActivity {
    /**
     * Holds the error code of the most recent commitBill reply; only the living flow writes it.
     */
    Object lastErrorCode;
    private TextView payAmountView, payPointsView;
    private TextView confirmButton;
    private ImageView backButton;
    private ImageView alipaySelect;
    private ImageView weixinSelect;
    /**
     * Starts at 1, the value the Alipay row sets, so confirming without touching either row sends
     * 1. The WeChat row sets 3 for living or 4 for repair, and this number is sent to the server
     * as the pay type.
     */
    private int payType = 1;
    private LinearLayout alipayLayout, weixinLayout;
    /**
     * Either "living" or "repair", read from the intent; any other value makes the confirm button
     * do nothing and leaves the amount text unset.
     */
    private String form;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.back);
        payAmountView = (TextView) findViewById(R.id.pay);
        payPointsView = (TextView) findViewById(R.id.pay_points);
        confirmButton = (TextView) findViewById(R.id.ok);
        alipaySelect = (ImageView) findViewById(R.id.select);
        weixinSelect = (ImageView) findViewById(R.id.select2);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixinpay);

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the check images and payType change on selection; nothing is sent until the
                // confirm button is tapped.
                alipaySelect.setImageResource(R.drawable.payselect);
                weixinSelect.setImageResource(R.drawable.payunselect);
                payType = 1;
            }
        });
        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alipaySelect.setImageResource(R.drawable.payunselect);
                weixinSelect.setImageResource(R.drawable.payselect);
                // The WeChat pay-type code depends on the flow; if form matches neither, payType
                // keeps its previous value.
                if ("living".equals(form)) {
                    payType = 3;
                } else if ("repair".equals(form)) {
                    payType = 4;
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current payType, so the last row tapped decides the pay type the
                // server receives.
                if ("living".equals(form)) {
                    payLiving(payType);
                } else if ("repair".equals(form)) {
                    payRepair(payType);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The WeChat and confirm handlers and initListeners all compare against form, so it must
        // be set before they run.
        form = getIntent().getStringExtra("form");
    }

    /**
     * Requests a payment order for a repair task, then launches the SDK that matches the reply. It
     * chains ApiRequests.taskPayment into startUnionPay, OrderPayment.startAlipay or
     * WechatPayHelper depending on the returned fields.
     */
    private void payRepair(final int payType) {
        long taskId = getIntent().getLongExtra("taskId", 0);
        // Missing extras default to 0 for both the task id and the price.
        Double payPrice = getIntent().getDoubleExtra("payPrice", 0);
        Log.d("", payType + "");
        ApiRequests.taskPayment(this, taskId, payPrice, payType, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object obj) {
                // On any other error code the callback does nothing, and the user stays on this
                // screen.
                if (errorCode == ErrorCode.NO_ERROR) {
                    TaskPayMentInfo info = JsonUtils.fromJson(obj.toString(), TaskPayMentInfo.class);
                    // A reply without an orderId only sets result 401 without finishing, so the
                    // caller receives it once the user leaves.
                    if (info != null && !TextUtils.isEmpty(info.orderId)) {
                        Log.d("payTest", info.toString());
                        // Type 6 opens UnionPay with the returned tn. Otherwise a non-empty
                        // payParam means Alipay, and anything else falls through to WeChat using
                        // the sign result.
                        if (payType == 6) {// 银联，去跳转银联界面
                            Log.d("payTest", "");
                            startUnionPay(PayActivity.this, info.getTn(), "01");
                        } else if (!TextUtils.isEmpty(info.getPayParam())) {// 支付宝支付
                            Log.d("payTest", "");
                            Log.d("", "info.payParam:" + info.payParam);
                            OrderPayment.startAlipay(PayActivity.this, info.orderId, info.payParam, new NotifyListener() {
                                @Override
                                public void onNotify(Object errorCode, Object obj) {
                                    if (errorCode == ErrorCode.NO_ERROR) {
                                        // Result 401 tells the caller a repair payment succeeded;
                                        // a failed Alipay callback leaves the screen open.
                                        setResult(401);
                                        finish();
                                    }
                                }
                            }, true);
                        } else {// 微信
                            Log.d("", "");
                            WechatPayHelper.payWithSignResultAndNotify(PayActivity.this, info.getWeixinSignResult(),
                                    new NotifyListener() {
                                        @Override
                                        public void onNotify(Object errorCode, Object obj) {
                                            if (errorCode == ErrorCode.NO_ERROR) {
                                                Log.d("payTest", "微信支付成功");
                                                setResult(401);
                                                finish();
                                            } else {
                                                Log.d("payTest", "");
                                            }
                                        }
                                    });
                        }
                    } else {
                        setResult(401);
                    }
                }
            }
        });
    }

    /**
     * Builds a PostBillInfo from the intent's bill id list and total plus the chosen pay type,
     * submits it, and then launches a payment SDK as in payRepair. It uses result code 400 and
     * treats pay type 4 as UnionPay.
     */
    private void payLiving(final int payType) {
        PostBillInfo billInfo = new PostBillInfo();
        billInfo.setBillIdList(getIntent().getStringExtra("billIdList"));
        // Concatenating the double into a string and parsing it back yields the same value; a
        // missing extra gives 0.0.
        billInfo.setTotalAmount(Double.parseDouble(getIntent().getDoubleExtra("totalAmount", 0) + ""));
        billInfo.setPayType(payType);

        ApiRequests.commitBill(this, billInfo, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object obj) {
                lastErrorCode = errorCode;
                if (errorCode == ErrorCode.NO_ERROR) {
                    TaskPayMentInfo info = JsonUtils.fromJson(obj.toString(), TaskPayMentInfo.class);
                    if (info != null && !TextUtils.isEmpty(info.orderId)) {
                        Log.d("payTest", info.toString());
                        // In this flow type 4 selects UnionPay, unlike the repair flow, where 6
                        // does.
                        if (payType == 4) {// 银联，去跳转银联界面
                            Log.d("payTest", "");
                            startUnionPay(PayActivity.this, info.getTn(), "01");
                        } else if (!TextUtils.isEmpty(info.getPayParam())) {// 支付宝支付
                            Log.d("payTest", "");
                            OrderPayment.startAlipay(PayActivity.this, info.orderId, info.payParam, new NotifyListener() {
                                @Override
                                public void onNotify(Object errorCode, Object obj) {
                                    if (errorCode == ErrorCode.NO_ERROR) {
                                        // Result 400 marks a paid living bill for the caller.
                                        setResult(400);
                                        finish();
                                    }
                                }
                            }, true);
                        } else {// 微信
                            Log.d("payTest", "");
                            WechatPayHelper.payWithSignResultAndNotify(PayActivity.this, info.getWeixinSignResult(),
                                    new NotifyListener() {
                                        @Override
                                        public void onNotify(Object errorCode2, Object obj) {
                                            if (errorCode2 == ErrorCode.NO_ERROR) {
                                                Log.d("payTest", "微信支付成功");
                                                setResult(400);
                                                finish();
                                            } else {
                                                Log.d("payTest", "");
                                            }
                                        }
                                    });
                        }
                    } else {
                        // As in the repair flow, a reply without an orderId sets the result but
                        // keeps the screen open.
                        setResult(400);
                    }
                }
            }
        });
    }

    /**
     * Hands the transaction number tn to the UnionPay SDK with null for the two middle arguments.
     * The outcome arrives later in onActivityResult as the "pay_result" extra.
     */
    public void startUnionPay(Activity activity, String tn, String env) {
        com.unionpay.UPPayAssistEx.startPay(activity, null, null, tn, env);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result intent nothing is shown and the screen stays as it is.
        if (data == null) {
            return;
        }
        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel
         * 分别代表支付成功，支付失败，支付取消
         */
        String payResult = data.getExtras().getString("pay_result");
        // Only "success" sets result 400 and finishes; "fail" and "cancel" only show a toast and
        // leave the screen open for another try.
        if (payResult.equalsIgnoreCase("success")) {
            msg = "";
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            setResult(400);
            finish();
        } else if (payResult.equalsIgnoreCase("fail")) {
            msg = "";
        } else if (payResult.equalsIgnoreCase("cancel")) {
            msg = "";
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initListeners() {
        // The back button closes without setting a result.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Splits the amount at the decimal point, with the integer part in payAmountView and the
        // fraction in payPointsView padded to two digits. For example, 12.5 becomes "12" and
        // ".50", 12.05 becomes "12" and ".05", and 0 becomes "0" and ".00". If form matches
        // neither flow, pay stays empty and is shown as is.
        String pay = new String();
        if ("living".equals(form)) {
            pay = getIntent().getDoubleExtra("totalAmount", 0) + "";
        } else if ("repair".equals(form)) {
            pay = getIntent().getDoubleExtra("payPrice", 0) + "";
        }
        if (pay.contains(".")) {
            payAmountView.setText(pay.split("\\.")[0]);
            if (pay.split("\\.")[1].length() == 1) {
                payPointsView.setText("." + pay.split("\\.")[1] + "0");
            } else {
                payPointsView.setText("." + pay.split("\\.")[1]);
            }
        } else {
            payAmountView.setText(pay);
        }
    }

}
