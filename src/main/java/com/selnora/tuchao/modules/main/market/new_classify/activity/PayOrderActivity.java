/*
 * Shows the total and first order id of an order passed in as JSON, lets the user choose a payment
 * method and starts payment. Pressing pay first requests shop status, and only when getIsClose()
 * is non-zero does placeOrder send every order id with the chosen payType. The reply is routed by
 * that same payType to the Alipay, WeChat or UnionPay handler, each parsing it into its own bean
 * and handing it to the matching SDK. A success notification, or a UnionPay success result in
 * onActivityResult, opens the order detail screen and finishes this one.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import almedex.adjcommon.base.RequestParams;
import almedex.adjcommon.error.ErrorCode;
import com.unionpay.UPPayAssistEx;
import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.payment.OrderPayment;
import com.selnora.tuchao.pay.wechat.WechatPayHelper;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.market.bean.OrderBean;
import com.selnora.tuchao.modules.main.market.new_classify.bean.AlipayBean;
import com.selnora.tuchao.modules.main.market.new_classify.bean.YinLianBean;
import com.selnora.tuchao.modules.main.market.new_classify.utils.ToastHelper;
import com.selnora.tuchao.storage.entity.NeighborHomeInfo;
import com.selnora.tuchao.storage.entity.TaskPayMentInfo;
import com.selnora.tuchao.utils.DialogUtil;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

import java.util.List;

public class PayOrderActivity extends BaseActivity {

    private TextView bigPointText;
    private TextView smallPointText;
    private TextView orderIdText;
    private RelativeLayout wechatLayout;
    private RelativeLayout alipayLayout;
    private ImageView backBtn;
    private ImageView wechatIcon;
    private ImageView alipayIcon;
    /**
     * Sent to the server in placeOrder and read again in onPayResponse to pick the handler; it
     * starts at 1 to match the Alipay icon that initData shows as selected.
     */
    private int payType = 1; // 1: Alipay, 2: Wechat, 3: UnionPay
    /**
     * Comma-joined ids built in placeOrder; the WeChat and UnionPay handlers copy it to
     * AppConfig.pendingText before leaving for the payment app.
     */
    private String orderIds;
    /**
     * Parsed from the payOrder extra; placeOrder and navigateAfterPay dereference it, so both rely
     * on that extra having been present.
     */
    private OrderBean orderBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_order;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        bigPointText = findViewById(R.id.big_point);
        smallPointText = findViewById(R.id.small_point);
        orderIdText = findViewById(R.id.order_id);
        wechatLayout = findViewById(R.id.wepay_rl);
        alipayLayout = findViewById(R.id.alipay_rl);
        backBtn = findViewById(R.id.back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });

        wechatIcon = findViewById(R.id.weopay_iv);
        alipayIcon = findViewById(R.id.alipay_iv);
        // These initial icons match the default payType of 1.
        alipayIcon.setBackgroundResource(R.drawable.ic_market_selector);
        wechatIcon.setBackgroundResource(R.drawable.ic_market_normal);

        alipayLayout.setOnClickListener(PayOrderHomeListener.create(this));
        wechatLayout.setOnClickListener(PayOrderSelfPickListener.create(this));
        findViewById(R.id.pay).setOnClickListener(PayOrderOptionListener.create(this));

        Intent intent = getIntent();
        if (intent != null) {
            String orders = intent.getStringExtra("payOrder");
            if (!TextUtils.isEmpty(orders)) {
                orderBean = JsonUtils.fromJson(orders, OrderBean.class);
                String total = orderBean.getTotalPrice();
                // Only the first shop order's id is displayed, even when several orders are paid
                // together.
                String orderIds = orderBean.getShopOrderDTO().get(0).getOrderId();
                orderIdText.setText(orderIds);

                // Splits the price at the dot so the two parts render in separate views, e.g.
                // "128.50" gives "128" and ".50"; with no dot, as in "128", the small text is
                // cleared.
                String[] split = total.split("\\.");
                bigPointText.setText(split[0]);
                smallPointText.setText(split.length > 1 ? "." + split[1] : "");
            }
        }
    }

    /**
     * Marks Alipay as chosen by swapping the icon backgrounds and setting payType to 1;
     * selectWechat mirrors it with 2.
     */
    final void selectAlipay(View v) {
        wechatIcon.setBackgroundResource(R.drawable.ic_market_normal);
        alipayIcon.setBackgroundResource(R.drawable.ic_market_selector);
        payType = 1;
    }

    final void selectWechat(View v) {
        wechatIcon.setBackgroundResource(R.drawable.ic_market_selector);
        alipayIcon.setBackgroundResource(R.drawable.ic_market_normal);
        payType = 2;
    }

    /**
     * Pressing pay does not charge directly; it starts the shop status check, whose callback
     * decides whether an order is placed.
     */
    private void onPayClick(View v) {
        checkShopStatus();
    }

    /**
     * Static bridge that lets code outside the class reach the private onPayClick.
     */
    static void access$7300(PayOrderActivity activity, View v) {
        activity.onPayClick(v);
    }

    /**
     * Asks whether to cancel payment; the confirming button finishes the activity, while the other
     * button uses the shared PayOrderClickListener instance.
     */
    private void showCancelDialog() {
        DialogUtil.showOptionDialog(this, false, "", "是否取消支付？", "", "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, PayOrderClickListener.getInstance());
    }

    static void onEmptyClick(View v) {
    }

    private void checkShopStatus() {
        ApiRequests.getPostsHome(this, PayOrderNotifyListener.create(this));
    }

    /**
     * On any result other than NO_ERROR this returns silently. A getIsClose() of 0 blocks payment
     * with a toast; any other value goes on to placeOrder.
     */
    final void onShopStatusChecked(Object error, Object result) {
        if (error == ErrorCode.NO_ERROR) {
            NeighborHomeInfo homeInfo = JsonUtils.fromJson(result.toString(), NeighborHomeInfo.class);
            if (homeInfo.getIsClose() == 0) {
                ToastHelper.showToast("打烊期间,无法发起支付!");
            } else {
                placeOrder();
            }
        }
    }

    private void placeOrder() {
        RequestParams params = new RequestParams();
        StringBuffer buffer = new StringBuffer();
        List<OrderBean.ShopOrderDTOBean> shopOrderDTO = orderBean.getShopOrderDTO();
        // Joins ids with commas and no trailing separator, e.g. ids A, B, C become "A,B,C"; a
        // single order yields just its id, and an empty list an empty string.
        for (int i = 0; i < shopOrderDTO.size(); i++) {
            if (i == shopOrderDTO.size() - 1) {
                buffer.append(shopOrderDTO.get(i).getOrderId());
            } else {
                buffer.append(shopOrderDTO.get(i).getOrderId() + ",");
            }
        }
        orderIds = buffer.toString();
        params.put("orderIds", orderIds);
        // The same payType field later selects the response handler, so a selection change while
        // the request is in flight changes which handler parses the reply.
        params.put("payType", payType);
        ApiRequests.replaceOrderByParams(this, params, PayOrderAltNotifyListener.create(this));
    }

    /**
     * Routes a successful reply by payType; an error result, or a payType outside 1 to 3, is
     * ignored.
     */
    void onPayResponse(Object error, Object result) {
        if (error == ErrorCode.NO_ERROR) {
            switch (payType) {
                case 1:
                    handleAlipay(result.toString());
                    break;
                case 2:
                    handleWechat(result.toString());
                    break;
                case 3:
                    handleUnionPay(result.toString());
                    break;
            }
        }
    }

    /**
     * Opens the detail screen for the first shop order, then sets RESULT_OK or RESULT_CANCELED for
     * the caller from the error value before finishing.
     */
    private void navigateAfterPay(Object error) {
        if (error == ErrorCode.NO_ERROR) {
            ToastHelper.showToast("");
        }
        Intent intent = new Intent(this, OrderDetailyActivity.class);
        intent.putExtra("order_id", orderBean.getShopOrderDTO().get(0).getOrderId());
        startActivity(intent);
        setResult((error == ErrorCode.NO_ERROR) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private void handleAlipay(String result) {
        AlipayBean alipayBean = JsonUtils.fromJson(result, AlipayBean.class);
        // Alipay starts only when the reply carries order ids, otherwise a toast is shown. Only a
        // NO_ERROR notification leads on to navigateAfterPay; other outcomes leave the user on
        // this screen.
        if (alipayBean != null && !TextUtils.isEmpty(alipayBean.getOrderIds())) {
            OrderPayment.startAlipay(this, alipayBean.getOrderIds(), alipayBean.getPatParam(), new NotifyListener() {
                @Override
                public void onNotify(Object error, Object result) {
                    if (error == ErrorCode.NO_ERROR) {
                        navigateAfterPay(error);
                    }
                }
            }, true);
        } else {
            ToastHelper.showToast("");
        }
    }

    private void handleWechat(String result) {
        TaskPayMentInfo info = JsonUtils.fromJson(result, TaskPayMentInfo.class);
        if (info != null && info.getWeixinSignResult() != null) {
            // Stores the joined ids in a shared static field before handing off to WeChat, where
            // code outside this activity can read them.
            AppConfig.pendingText = orderIds;
            WechatPayHelper.sendPayRequestDirect(this, info.getWeixinSignResult(), new NotifyListener() {
                @Override
                public void onNotify(Object error, Object result) {
                    if (error == ErrorCode.NO_ERROR) {
                        navigateAfterPay(error);
                    }
                }
            });
        } else {
            ToastHelper.showToast("");
        }
    }

    private void handleUnionPay(String result) {
        YinLianBean info = JsonUtils.fromJson(result, YinLianBean.class);
        if (info != null && info.getTn() != null) {
            AppConfig.pendingText = orderIds;
            // The tn from the reply and the mode are passed to UPPayAssistEx.startPay; the outcome
            // arrives in onActivityResult rather than through a listener.
            startUnionPay(this, info.getTn(), "01");
        } else {
            ToastHelper.showToast("");
        }
    }

    public void startUnionPay(Activity activity, String spId, String mode) {
        UPPayAssistEx.startPay(activity, null, null, spId, mode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the pay_result extra and compares it case-insensitively: success navigates on with
        // NO_ERROR, while fail and cancel only set the toast text. Any request code is accepted.
        if(data != null){
            String str = "";
            Bundle bundle = data.getExtras();
            String msg = bundle.getString("pay_result");
            if (msg.equalsIgnoreCase("success")) {
                str = "";
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                navigateAfterPay(ErrorCode.NO_ERROR);
            } else if (msg.equalsIgnoreCase("fail")) {
                str = "";
            } else if (msg.equalsIgnoreCase("cancel")) {
                str = "";
            }
            // Shown for every outcome, including after success has already started navigation.
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
    }
}
