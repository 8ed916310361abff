/*
 * Exercises bill and repair payments against DoorpayApis and LifeApis under Robolectric, each test
 * with its own Flow. Bills are chosen by tapping their titles, and the total is read from the
 * price view. Each payment's order is read as the last entry of DoorpayApis.orders; here every
 * payment ends in a 付款失败 toast and the bills stay unpaid. The history test pulls the list up with
 * raw touch events and switches years through the banner's pager.
 */
package com.selnora.tuchao.modules.pay;

import android.view.MotionEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.life.Flow;
import com.selnora.tuchao.modules.main.life.activity.RepairDetailActivity;
import com.selnora.tuchao.modules.pay.activity.ContributionrecordActivity;
import com.selnora.tuchao.modules.pay.activity.LivingExpensesActivity;
import com.selnora.tuchao.modules.pay.activity.PayActivity;
import com.selnora.tuchao.view.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gateway.Gateway;
import gateway.apis.CoreApis;
import gateway.apis.DoorpayApis;
import gateway.apis.LifeApis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The bill jobs: unpaid bills per room with the total of the chosen ones, paying them and a repair
 * fee (the payment stand-ins answer unpaid), and the payment history per house by year.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * Assumes the view with that id is a TextView; any other view type throws ClassCastException.
     */
    private static String text(Flow f, String id) {
        return ((TextView) f.find(id)).getText().toString();
    }

    /**
     * The newest order is the last element, so this needs at least one order to exist.
     */
    private static JsonObject lastOrder() {
        DoorpayApis doorpay = Gateway.module(DoorpayApis.class);
        return doorpay.orders.get(doorpay.orders.size() - 1).getAsJsonObject();
    }

    /**
     * Finds a bill by its billId compared as a string and returns its status.
     */
    private static String billState(long id) {
        return CoreApis.find(Gateway.module(DoorpayApis.class).bills, "billId", "" + id).get("status").getAsString();
    }

    @Test
    public void listsTheUnpaidBillsOfTheRoomAndTotalsTheChosenOnes() {
        Flow f = new Flow().start(LivingExpensesActivity.class, null);
        f.until(() -> f.shows("翠苑一区 3幢1单元301") && f.shows("2024年6月电费"));
        assertFalse(f.shows("2024年5月物业费"));
        f.tap("2024年6月水费").tap("2024年6月电费");
        // With two bills chosen the total is 123.7; dropping the water bill leaves 88.2, so that
        // bill is 35.5.
        assertEquals("\uffe5123.7", text(f, "price"));
        f.tap("2024年6月水费");
        assertEquals("\uffe588.2", text(f, "price"));
    }

    @Test
    public void paysTheChosenBillsAfterThePointsCheckAndTheyStayUnpaid() {
        Flow f = new Flow().start(LivingExpensesActivity.class, null);
        f.until(() -> f.shows("2024年6月物业费")).tap("2024年6月物业费").tap("2024年6月水费");
        // the points of a bill change after the list was loaded: the check stops the payment
        CoreApis.find(Gateway.module(DoorpayApis.class).bills, "billId", "11").addProperty("score", 20);
        f.tap("pay");
        f.until(() -> "优惠积分已变更，请重新确认".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(f.top() instanceof LivingExpensesActivity);
        // After the refused check the selection is cleared to 0.0, so both bills are chosen again.
        f.until(() -> text(f, "price").equals("\uffe50.0")).tap("2024年6月物业费").tap("2024年6月水费");
        f.tap("pay").until(() -> f.top() instanceof PayActivity);
        assertEquals("155", text(f, "pay"));
        // The amount is split across two views: 155 and .50 make the 155.50 sent with the order.
        assertEquals(".50", text(f, "pay_points"));
        f.tap("ok").until(() -> "付款失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("[11,12]", lastOrder().get("billIds").toString());
        assertEquals("155.50", lastOrder().get("amount").getAsString());
        // Choosing WeChat and confirming again creates a new order whose payType is 3.
        f.tap("ll_weixinpay").tap("ok").until(() -> lastOrder().get("payType").getAsInt() == 3);
        f.settle();
        // settle lets the failure finish; the screen stays on PayActivity and nothing is marked
        // paid.
        assertTrue(f.top() instanceof PayActivity);
        assertEquals("unpaid", lastOrder().get("status").getAsString());
        assertEquals("unpaid", billState(11));
        assertEquals("unpaid", billState(12));
    }

    @Test
    public void paysTheRepairFeeFromTheRepairDetail() {
        Flow f = new Flow().start(RepairDetailActivity.class, new UrlParams().put("id", 902));
        f.until(() -> f.shows("更换门锁") && f.shows("btn")).tap("btn").until(() -> f.top() instanceof PayActivity);
        assertEquals("50", text(f, "pay"));
        f.tap("ok").until(() -> "付款失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(902, lastOrder().get("taskId").getAsLong());
        assertEquals(1, lastOrder().get("payType").getAsInt());
        // The repair task's status stays 3 after the failed payment.
        assertEquals(3, CoreApis.find(Gateway.module(LifeApis.class).tasks, "taskId", "902").get("status").getAsInt());
    }

    @Test
    public void historyShowsEachHousesPaidBillsByYearPageByPage() {
        Flow f = new Flow().start(LivingExpensesActivity.class, null);
        f.until(() -> f.shows("缴费记录")).tap("record").until(() -> f.top() instanceof ContributionrecordActivity && f.shows("2023年12月物业费"));
        assertTrue(f.shows("2024年") && f.shows("2023年") && f.shows("2024年5月物业费"));
        assertFalse(f.shows("2023年11月燃气费"));
        // pulled up at its end: the next page joins the year already shown
        android.view.View refresh = f.find("prv");
        // A press at y=400 dragged to y=200 is an upward pull of 200 pixels at the list end, which
        // loads the next page.
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 200, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 200, 0));
        f.until(() -> f.shows("2023年10月物业费") && f.shows("2023年11月燃气费"));
        ((BannerView<?>) f.find("banner2")).getViewPager().setCurrentItem(1);
        // The banner's second page shows ¥150.0 and no longer shows the October bill.
        f.until(() -> f.shows("\u00a5150.0") && !f.shows("2023年10月物业费"));
    }
}
