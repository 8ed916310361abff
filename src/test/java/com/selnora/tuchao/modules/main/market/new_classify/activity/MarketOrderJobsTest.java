/*
 * Runs the market's order jobs against MarketApis, the gateway's order module, whose orders map
 * and refunds list the asserts read. setUp puts two cart lines into user 1's cart before every
 * test: 2 units of sku 3011 and 6 of sku 3051. placeOrder sends that cart straight through
 * ApiRequests. openOrders lists the orders still at status 1, which the payment test confirms is
 * unpaid. Tests that end in a user refresh call settle last, so no reply lands in the next test.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.host.AppHost;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.life.Flow;
import com.selnora.tuchao.modules.main.market.activity.MarketCartActivity;
import com.selnora.tuchao.modules.main.market.activity.MarketRefundActivity;
import com.selnora.tuchao.modules.main.market.bean.OrderQueryListDao;
import com.selnora.tuchao.modules.main.market.bean.OrderShopList;
import com.selnora.tuchao.modules.main.market.new_classify.utils.CountdownFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import almedex.adjcommon.base.RequestParams;
import almedex.adjcommon.error.ErrorCode;
import gateway.Gateway;
import gateway.apis.MarketApis;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The market's order jobs: confirm with address, time and message, pay (the payment stand-in
 * answers unpaid), cancel, refund a line and evaluate. Seed order 9001 of user 1 is delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketOrderJobsTest {
    private Flow flow;
    /**
     * The gateway module holding orders by id and the refunds list.
     */
    private MarketApis market;

    @Before
    public void setUp() {
        flow = new Flow();
        AppSettings.setUpdateTime(1);
        AppSettings.setLastSyncTime(1L);
        market = Gateway.module(MarketApis.class);
        Gateway.shared("carts").add("user:1", com.google.gson.JsonParser.parseString(
                "[{shoppingCartId:1,skuId:3011,buyCount:2},{shoppingCartId:2,skuId:3051,buyCount:6}]"));
    }

    /**
     * Keeps the orders at status 1, which the pay test reads back as unpaid.
     */
    private List<JsonObject> openOrders() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : market.orders.values()) {
            if (order.get("status").getAsInt() == 1) {
                out.add(order);
            }
        }
        return out;
    }

    /** Orders the whole cart for home delivery the way SureOrderActivity sends it; the reply is the OrderBean. */
    private String placeOrder() {
        RequestParams params = new RequestParams();
        // "1,2" are the shoppingCartIds written in setUp, so the whole cart is ordered.
        params.put("selectedIds", "1,2");
        params.put("logisticsType", 1);
        // Seconds since the epoch plus 86400, one day ahead.
        params.put("expectStartTime", System.currentTimeMillis() / 1000 + 86400);
        params.put("receiverName", "张三");
        final String[] reply = {null};
        // String.valueOf turns null data into "null", so the wait below ends even on an empty
        // reply.
        ApiRequests.placeOrderV2(RuntimeEnvironment.getApplication(), params, 1, (code, data) -> reply[0] = String.valueOf(data));
        flow.until(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void anOrderIsConfirmedWithAddressTimeAndMessage() {
        flow.start(MarketCartActivity.class, null).until(() -> flow.shows("上海青"));
        flow.tap("tv_select").tap("tv_pay").until(() -> flow.top() instanceof SureOrderActivity && flow.shows("张三"));
        // Accepting the time picker as it opens must clear the prompt to choose a delivery time.
        flow.tap("show_dialog").tap("完成").until(() -> !flow.shows("请选择配送时间"));
        flow.tap("rl_level").until(() -> flow.shows("放门口即可")).tap("放门口即可").tap("finish");
        flow.until(() -> flow.top() instanceof SureOrderActivity && "放门口即可".equals(((TextView) flow.find("level_text")).getText().toString()));
        flow.tap("pay_order").until(() -> flow.top() instanceof PayOrderActivity);
        // The pay screen's large amount must read 41 for the two ordered lines.
        assertEquals("41", ((TextView) flow.find("big_point")).getText().toString());
        // Goods from two shops give two open orders, each carrying the receiver, message and a
        // delivery start time.
        assertEquals(2, openOrders().size());
        for (JsonObject order : openOrders()) {
            assertEquals("张三", order.get("receiverName").getAsString());
            assertEquals("放门口即可", order.get("buyerMessage").getAsString());
            assertTrue(order.get("distributionStartTime").getAsLong() > 0);
        }
        // Ordering must empty user 1's cart.
        assertEquals(0, Gateway.shared("carts").getAsJsonArray("user:1").size());
    }

    @Test
    public void payingThroughTheStandInLeavesTheOrderListedUnpaid() {
        flow.start(PayOrderActivity.class, new UrlParams().put("payOrder", placeOrder())).until(() -> flow.shows("41"));
        // Paying does not complete here; after two settles the pay screen stays on top.
        flow.tap("pay").settle().settle();
        assertTrue(flow.top() instanceof PayOrderActivity);
        final OrderQueryListDao[] unpaid = {null};
        ApiRequests.getOrdersByStatus(flow.top(), 1, 0, 10, (code, data) -> {
            if (code == ErrorCode.NO_ERROR) unpaid[0] = JsonUtils.fromJson(data.toString(), OrderQueryListDao.class);
        });
        flow.until(() -> unpaid[0] != null);
        assertEquals(2, unpaid[0].getData().size());
        for (OrderShopList order : unpaid[0].getData()) {
            // Both orders must still come back at status 1.
            assertEquals(1, (int) order.getStatus());
        }
    }

    @Test
    public void anUnpaidOrderIsCancelledFromItsDetail() {
        placeOrder();
        String id = openOrders().get(0).get("orderId").getAsString();
        flow.start(OrderDetailyActivity.class, new UrlParams().put("order_id", id)).until(() -> flow.shows("待付款"));
        // Cancelling after confirmation must show the cancelled state and set the order's status
        // to 8.
        flow.tap("cancel").tap("alert_dialog_btnOK").until(() -> flow.shows("已取消"));
        assertEquals(8, market.orders.get(id).get("status").getAsInt());
        flow.settle(); // the user refresh that follows a cancel must not reach the next test
    }

    @Test
    public void aLineOfTheDeliveredOrderIsRefunded() {
        flow.start(OrderDetailyActivity.class, new UrlParams().put("order_id", "9001")).until(() -> flow.shows("土鸡蛋") && flow.shows("待评价"));
        // The refund screen must open for the egg line with its amount 15.80.
        flow.tap("refund").until(() -> flow.top() instanceof MarketRefundActivity && flow.shows("15.80"));
        flow.type("et", "蛋碎了").tap("commit").until(() -> flow.top() instanceof OrderDetailyActivity);
        assertEquals(1, market.refunds.size());
        assertEquals("15.80", market.refunds.get(0).getAsJsonObject().get("billAmount").getAsString());
        // The refund is recorded with billAmount 15.80, and the order's first line gets
        // refundState 1.
        assertEquals(1, market.orders.get("9001").getAsJsonArray("orderDetailDTOList").get(0).getAsJsonObject().get("refundState").getAsInt());
    }

    @Test
    public void theDeliveredOrderIsEvaluated() {
        flow.start(OrderDetailyActivity.class, new UrlParams().put("order_id", "9001")).until(() -> flow.shows("评价"));
        flow.tap("pay").until(() -> flow.top() instanceof MyEvaluateActivity);
        // Both rating bars sit inside included views, so each is found through its parent; 0.9 of
        // the width gives 5 and 0.7 gives 4.
        AppHost.touch(flow.find("ratingbar_quality").findViewById(R.id.ratingbar), 0.9f);
        AppHost.touch(flow.find("ratingbar_service").findViewById(R.id.ratingbar), 0.7f);
        flow.type("et", "新鲜");
        // Finishing the evaluation must move order 9001 to status 7 and store the comment on the
        // order.
        flow.tap("finish").until(() -> market.orders.get("9001").get("status").getAsInt() == 7);
        JsonObject comment = market.orders.get("9001").getAsJsonObject("comment");
        assertEquals("新鲜", comment.get("content").getAsString());
        assertEquals(5, comment.get("productQt").getAsInt());
        assertEquals(4, comment.get("dispatchService").getAsInt());
        flow.settle(); // the user refresh that follows a comment must not reach the next test
    }

    @Test
    public void thePayCountdownKeepsItsHours() {
        // 3725000 ms is 1 h 2 min 5 s, shown as "1:02:05". 1799000 ms is 29 min 59 s and, under an
        // hour, has no hour part.
        assertEquals("1:02:05", CountdownFormatter.formatCountdown(3725000));
        assertEquals("29:59", CountdownFormatter.formatCountdown(1799000));
    }
}
