package com.selnora.tuchao.modules.main.mine;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.selnora.tuchao.AppConfig;
import com.selnora.tuchao.R;
import com.selnora.tuchao.Waits;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.host.AppHost;
import com.selnora.tuchao.modules.main.home.activity.MapActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyDiscountCodeActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyCoinActivity;
import com.selnora.tuchao.modules.main.mine.activity.ShoppingCartActivity;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.auth.activity.EditActivity;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.modules.main.life.Flow;
import com.selnora.tuchao.modules.main.market.new_classify.activity.OrderDetailyActivity;
import com.selnora.tuchao.modules.main.mine.activity.AddCarActivity;
import com.selnora.tuchao.modules.main.mine.activity.CodeExchangeActivity;
import com.selnora.tuchao.modules.main.mine.activity.CommentActivity;
import com.selnora.tuchao.modules.main.mine.activity.ConfigActivity;
import com.selnora.tuchao.modules.main.mine.activity.ConsumeCodeDisplayActivity;
import com.selnora.tuchao.modules.main.mine.activity.FeedbackActivity;
import com.selnora.tuchao.modules.main.mine.activity.HongbaoActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyCarActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyConsumeCodeActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyCreditsActivity;
import com.selnora.tuchao.modules.main.mine.activity.MyOrderActivity;
import com.selnora.tuchao.modules.main.mine.activity.OrderDetailActivity;
import com.selnora.tuchao.modules.main.mine.activity.PollActivity;
import com.selnora.tuchao.modules.main.mine.activity.ProfileActivity;
import com.selnora.tuchao.modules.main.mine.activity.RefundActivity;
import com.selnora.tuchao.modules.main.mine.activity.RefundOrderActivity;
import com.selnora.tuchao.modules.main.mine.activity.SunShineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gateway.Gateway;
import gateway.apis.CoreApis;
import gateway.apis.HomeApis;
import gateway.apis.MarketApis;
import gateway.apis.MineApis;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The mine tab's jobs for seed user 1 (seed/mine.json: app orders 8001 unpaid, 8002 paid, 8003
 * delivered, 8004 paid pickup, 8005 consumed pickup), reached from the tab or the link that opens
 * them, checked on the screen and in the gateway replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * One Flow per test, built in setUp; every helper reads the screen through it, so it must
     * exist before mainScreen or mineTab runs.
     */
    private Flow flow;
    /**
     * The gateway's MineApis module; tests read its lists afterwards to see what the screens
     * actually sent.
     */
    private MineApis mine;

    /**
     * Runs before each test, so no Flow or module reference carries over between tests.
     */
    @Before
    public void setUp() {
        flow = new Flow();
        mine = Gateway.module(MineApis.class);
    }

    /** The main screen once its start-up requests are answered: the community's answer sets its tabs up again. */
    private Flow mainScreen() {
        // Null means MainActivity gets no UrlParams; Waits.quiet lets background requests finish
        // before settle.
        flow.start(MainActivity.class, null);
        Waits.quiet();
        return flow.settle();
    }

    /**
     * Waits for the greeting with the seed user's name, which only appears once the user data has
     * loaded; tests chain further taps on the returned Flow.
     */
    private Flow mineTab() {
        return mainScreen().tap("我的").until(() -> flow.shows("张三，欢迎回来"));
    }

    /**
     * Returns the live order object held by HomeApis, so a test can read its state after an action
     * or edit it before a screen loads it.
     */
    private JsonObject appOrder(String id) {
        return Gateway.module(HomeApis.class).orders.get(id);
    }

    /**
     * Counts occurrences of text in all screen texts. The limit -1 keeps trailing empty pieces, so
     * a match at the very end still counts: "a积分兑换b积分兑换" splits into 3 pieces, giving 2.
     * Pattern.quote stops the text acting as a regex.
     */
    private int count(String text) {
        return flow.texts().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    /**
     * String.valueOf turns a missing toast into the text "null", so callers can use equals or
     * contains without a null check.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMineTabShowsTheUserAndHisCreditsAndLogsOutFromTheProfile() {
        // Waits for the seed credit figure on the tab; the coin screen must then show the same
        // figure.
        mineTab().until(() -> flow.shows("120"));
        flow.tap("我的美油").until(() -> flow.top() instanceof MyCoinActivity && flow.shows("120"));
        // "返回" leaves the coin screen; rl_user is the header row that opens the profile.
        flow.tap("返回").tap("rl_user").until(() -> flow.top() instanceof ProfileActivity);
        flow.tap("退出登录").tap("alert_dialog_btnOK");
        // Checked right after the confirm tap, so logout must clear the guide flag before that tap
        // returns.
        assertFalse(AppSettings.isGuideShown());
        flow.until(() -> !(flow.top() instanceof ProfileActivity));
        // A fresh main screen shows the login prompt in the mine tab, proving the session is gone.
        mainScreen().tap("我的").until(() -> flow.shows("登录/注册"));
    }

    @Test
    public void theNicknameIsEditedFromTheProfile() {
        mineTab().tap("rl_user").until(() -> flow.top() instanceof ProfileActivity);
        flow.tap("昵称").until(() -> flow.top() instanceof EditActivity);
        flow.type("edt_content", "小张").tap("保存").until(() -> flow.top() instanceof ProfileActivity && flow.shows("小张"));
        // The save reaches the gateway asynchronously, so the test polls user 1 in CoreApis until
        // realName changes; the stored AppSettings user must match.
        flow.until(() -> "小张".equals(CoreApis.find(Gateway.module(CoreApis.class).users, "id", "1").get("realName").getAsString()));
        assertEquals("小张", AppSettings.getUserInfo().getRealName());
    }

    @Test
    public void ordersAreListedByStateAndARefundOfTheDeliveredOneIsListed() {
        // an order lists each of its goods
        mineTab().tap("待评价").until(() -> flow.top() instanceof MyOrderActivity && flow.shows("菜篮子") && flow.shows("土豆"));
        // Tapping the shop title opens the market's OrderDetailyActivity, which lists the second
        // good 土鸡蛋.
        flow.tap("菜篮子").until(() -> flow.top() instanceof OrderDetailyActivity && flow.shows("土鸡蛋"));
        // The refund form shows the good's amount 15.80 before the reason is typed; commit returns
        // to the order.
        flow.tap("refund").until(() -> flow.shows("15.80")).type("et", "蛋碎了").tap("commit")
                .until(() -> flow.top() instanceof OrderDetailyActivity);
        // Exactly one refund must reach MarketApis.
        assertEquals(1, Gateway.module(MarketApis.class).refunds.size());
        mineTab().tap("退款/售后").until(() -> flow.top() instanceof RefundOrderActivity && flow.shows("土鸡蛋"));
    }

    @Test
    public void anUnpaidOrderOpenedByItsLinkIsCancelled() {
        // MainActivity must be on top first, because the router opens the link from flow.top().
        flow.start(MainActivity.class, null).settle();
        UrlRouter.getInstance().openUrl(flow.top(), "tuchao://order?id=8001", "test");
        flow.until(() -> flow.top() instanceof OrderDetailActivity && flow.shows("邻里便利店"));
        // The cancel is confirmed in the dialog, then the test polls until the gateway order's
        // state reads "cancel".
        flow.tap("取消订单").tap("alert_dialog_btnOK").until(() -> "cancel".equals(appOrder("8001").get("state").getAsString()));
    }

    @Test
    public void aRefundIsAskedForAPaidOrder() {
        // the good with its quantity
        flow.start(OrderDetailActivity.class, new UrlParams().put("id", "8002")).until(() -> flow.shows("申请退款") && flow.shows("×3"));
        flow.tap("申请退款").until(() -> flow.top() instanceof RefundActivity);
        // Takes the first reason from the app's own string array, so the test follows the resource
        // rather than a fixed text.
        flow.tap("cci_select_refund_reason").tap(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.reason_for_refund)[0]);
        flow.type("edt_reason", "不想要了").tap("btn_commit").tap("alert_dialog_btnOK");
        // The order moves to "refundreq" once the request reaches the gateway.
        flow.until(() -> "refundreq".equals(appOrder("8002").get("state").getAsString()));
    }

    @Test
    public void anOrderWithoutItsShopStillShowsItsGoods() {
        // Removes the shop before the screen requests the order; the goods and quantity ×3 must
        // still render.
        appOrder("8002").remove("partner");
        flow.start(OrderDetailActivity.class, new UrlParams().put("id", "8002")).until(() -> flow.shows("×3"));
    }

    @Test
    public void aPaidPickupOrderIsAcceptedAtTheShop() {
        // The pickup order 8004 offers 确认收货; confirming moves it to "consume".
        flow.start(OrderDetailActivity.class, new UrlParams().put("id", "8004")).until(() -> flow.shows("确认收货"));
        flow.tap("确认收货").tap("alert_dialog_btnOK").until(() -> "consume".equals(appOrder("8004").get("state").getAsString()));
    }

    @Test
    public void aComplaintAboutADeliveredOrderIsSentAndShownOnTheOrder() {
        // the button reads 投诉 before the order is in, and the complaint names the order its screen loads:
        // the user taps once each is in
        flow.start(OrderDetailActivity.class, new UrlParams().put("id", "8003")).until(() -> flow.shows("牛肉面"));
        // The complaint opens in RefundActivity, the same screen used for refunds.
        flow.tap("btn_complain").until(() -> flow.top() instanceof RefundActivity);
        Waits.quiet();
        // Uses the first entry of the to-home complaint reasons array.
        flow.tap("cci_select_refund_reason").tap(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.reason_for_complain_about_tohome)[0]);
        flow.tap("btn_commit").tap("alert_dialog_btnOK").until(() -> flow.top() instanceof OrderDetailActivity);
        // Back on the detail, the reloaded order shows has_complain_text.
        flow.until(() -> flow.shows(RuntimeEnvironment.getApplication().getString(R.string.has_complain_text)));
        assertTrue(appOrder("8003").has("user_complain_time"));
        // The gateway must record reason "1" for the first choice.
        assertEquals("1", mine.complaints.get(0).getAsJsonObject().get("reason").getAsString());
    }

    @Test
    public void aDeliveredOrderIsRated() {
        // settle lets the rating screen load order 8003 before its bars are touched.
        flow.start(CommentActivity.class, new UrlParams().put("id", "8003")).settle();
        // rb_good and rb_service are containers, so findViewById reaches the inner ratingbar that
        // AppHost.touch moves.
        AppHost.touch(flow.find("rb_good").findViewById(R.id.ratingbar), 0.9f);
        AppHost.touch(flow.find("rb_service").findViewById(R.id.ratingbar), 0.7f);
        flow.type("edt_comment", "好吃").tap("btn_commit");
        flow.until(() -> "userappraised".equals(appOrder("8003").get("state").getAsString()));
        // The recorded product score for the 0.9 touch must be 5.
        assertEquals(5, mine.appraisals.get(0).getAsJsonObject().get("product").getAsInt());
    }

    @Test
    public void consumeCodesAreListedByStateAndOneIsShown() {
        mineTab().tap("我的消费码").until(() -> flow.top() instanceof MyConsumeCodeActivity && flow.shows("文华水果店"));
        // 洁净洗衣 is absent, so only the codes of the state shown first are listed.
        assertFalse(flow.shows("洁净洗衣"));
        flow.tap("00008004").until(() -> flow.top() instanceof ConsumeCodeDisplayActivity && flow.shows("00008004"));
    }

    @Test
    public void aSeedCodeIsRedeemedAndItsRedPacketListed() {
        // Redeeming in lowercase succeeds; the uppercase retry then reports 已使用, so matching
        // ignores case.
        flow.start(CodeExchangeActivity.class, null).type("edt_code", "welcome5").tap("btn_exchange").until(() -> flow.shows("欢迎红包"));
        flow.type("edt_code", "WELCOME5").tap("btn_exchange").until(() -> toast().contains("已使用"));
        mineTab().tap("我的红包").until(() -> flow.top() instanceof HongbaoActivity && flow.shows("欢迎红包") && flow.shows("新人红包"));
        // each is valid from the day it was given
        assertEquals(0, count("1970-01-01"));
    }

    /** The screen a tap starts, left unstarted (the browser and the map are other areas'). */
    private Intent startedBy(String key) {
        // Under Robolectric the click only queues the Intent on the shadow activity.
        // getNextStartedActivityForResult pops it, so each call consumes one started Intent.
        flow.find(key).performClick();
        return org.robolectric.Shadows.shadowOf(flow.top()).getNextStartedActivityForResult().intent;
    }

    private String pageOpenedBy(String key) {
        // Web pages are opened with their address in the "url" extra.
        return startedBy(key).getStringExtra("url");
    }

    @Test
    public void theCreditsExplanationAndTheHelpCentreOpenTheirPagesOnTheConfiguredHosts() {
        flow.start(MyCreditsActivity.class, null).settle();
        // startsWith allows a query after the credit page path.
        assertTrue(pageOpenedBy("btn_right").startsWith(AppConfig.activityBaseUrl + "h5/credit.html"));
        flow.start(ConfigActivity.class, null).tap("帮助中心").until(() -> flow.shows("物业服务"));
        assertEquals(AppConfig.propertyArticleUrl, pageOpenedBy("cci_wuye"));
    }

    @Test
    public void theLocalCartListsItsGoodsAndDeletesThem() {
        // Builds a GoodInfo by serialising the gateway's output for good 2001 and parsing it back,
        // then puts one in the local cart before the screen opens.
        CartManager.addOneGood(JsonUtils.fromJson(Gateway.module(HomeApis.class).goodOut(Gateway.module(HomeApis.class).good(2001)).toString(), GoodInfo.class));
        flow.start(ShoppingCartActivity.class, null).until(() -> flow.shows("矿泉水 550ml"));
        // Edit mode, select, delete and confirm must leave the empty-cart message.
        flow.tap("编辑").tap("tv_select").tap("btn_delete").tap("alert_dialog_btnOK").until(() -> flow.shows("购物车是空的"));
        assertEquals(0, CartManager.getTotalCount());
    }

    @Test
    public void creditsAreListedByDirection() {
        flow.start(MyCreditsActivity.class, null).until(() -> flow.shows("购物返积分"));
        // the spent tab adds its one row to the rows of the tab of all changes
        flow.tap("支出").until(() -> count("积分兑换") == 2);
        // The earned row still appears once, so the spent tab did not add it.
        assertEquals(1, count("购物返积分"));
    }

    @Test
    public void creditsAreListedAgainWhenTheSessionIsRefreshed() {
        flow.start(MyCreditsActivity.class, null).until(() -> flow.shows("购物返积分"));
        // Appends a credit record after the list has loaded, using the field spellings the gateway
        // expects.
        mine.credits.add(Gateway.obj("userId", 1, "opration", "签到奖励", "changedType", 1, "changedAmount", 5, "changedTime", 1702000000));
        // Refreshing the session from the top screen must make the credits list reload and show
        // the new row.
        com.selnora.tuchao.api.AppCommand.refreshUserInfo(flow.top());
        flow.until(() -> flow.shows("签到奖励"));
    }

    @Test
    public void aPlateIsAddedAndListedInMyCars() {
        // The seed car's plate and its parking space both appear.
        mineTab().tap("我的车辆").until(() -> flow.top() instanceof MyCarActivity && flow.shows("浙A12345") && flow.shows("B1-023"));
        flow.tap("添加车辆").until(() -> flow.top() instanceof AddCarActivity);
        // Adding the existing plate is refused with a toast containing 已存在, and nothing is stored.
        flow.type("ed_car_number", "浙A12345").tap("btn_commit").until(() -> toast().contains("已存在"));
        flow.type("ed_car_number", "浙B6789X").tap("btn_commit").until(() -> flow.top() instanceof MyCarActivity && flow.shows("浙B6789X"));
        // Only the new plate was stored, giving two cars.
        assertEquals(2, mine.cars.size());
    }

    @Test
    public void thePropertyHubOpensTheBillsAndTheCars() {
        flow.start(SunShineActivity.class, null).settle();
        // Compares class names from each queued Intent's component, since neither screen is
        // started.
        assertEquals(com.selnora.tuchao.modules.pay.activity.LivingExpensesActivity.class.getName(), startedBy("ll_fee").getComponent().getClassName());
        assertEquals(MyCarActivity.class.getName(), startedBy("ll_car_management").getComponent().getClassName());
    }

    @Test
    public void thePropertyIsRated() {
        mineTab().tap("阳光物业").until(() -> flow.top() instanceof SunShineActivity);
        flow.tap("ll_poll").until(() -> flow.top() instanceof PollActivity);
        for (String bar : new String[]{"rb_total", "rb_clean", "rb_safety", "rb_green", "rb_decoration", "rb_device", "rb_car"}) {
            // Poll bars are touched directly, unlike the inner ratingbar on the comment screen.
            AppHost.touch(flow.find(bar), 0.7f);
        }
        flow.tap("tv_right_text").until(() -> mine.propertyScores.size() == 1);
        // The safety score sent for the 0.7 touch must be "4".
        assertEquals("4", mine.propertyScores.get(0).getAsJsonObject().get("safeManage").getAsString());
    }

    @Test
    public void feedbackIsSentFromTheSettingsAndAnEmptyOneRefused() {
        mineTab().tap("设置").until(() -> flow.top() instanceof ConfigActivity);
        flow.tap("意见反馈").until(() -> flow.top() instanceof FeedbackActivity);
        flow.tap("tv_right_text");
        // An empty submit shows the resource prompt and records nothing.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_input_feedback_content), toast());
        assertEquals(0, mine.feedbacks.size());
        flow.type("edt_feedback", "希望增加夜间配送").tap("tv_right_text").until(() -> mine.feedbacks.size() == 1);
        // The feedback is stored with the typed text as its content.
        assertEquals("希望增加夜间配送", mine.feedbacks.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void theShopOfAPickupOrderOpensOnTheMapAtItsCoordinates() {
        flow.start(OrderDetailActivity.class, new UrlParams().put("id", "8004")).until(() -> flow.shows("文华路90号"));
        // Reads the queued map Intent instead of opening the map.
        Intent map = startedBy("cci_abholung_address");
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the coordinate check.
        assertEquals(120.1585, ActivityLauncher.getDoubleExtra(map, "longi", -1), 1e-6);
        assertEquals(30.2721, ActivityLauncher.getDoubleExtra(map, "lati", -1), 1e-6);
    }

    @Test
    public void theDiscountCodeLinkOpensItsSharingScreen() {
        flow.start(ConfigActivity.class, null);
        UrlRouter.getInstance().openUrl(flow.top(), "tuchao://coupon", "test");
        // The link opens from ConfigActivity; the sharing screen's options mark it as loaded.
        flow.until(() -> flow.top() instanceof MyDiscountCodeActivity && flow.shows("微信好友") && flow.shows("更多分享"));
    }

    @Test
    public void anUnpaidOrderLeftUnpaidAtAlipayIsReopenedUnpaid() {
        // Waits until the right-hand button exists and reads 付款, which shows the order has loaded.
        flow.start(OrderDetailActivity.class, new UrlParams().put("id", "8001")).until(() -> flow.shows("btn_ops_right")
                && "付款".equals(((android.widget.TextView) flow.find("btn_ops_right")).getText().toString()));
        // Keeps the current detail so the wait below can tell that a new instance replaced it.
        Object detail = flow.top();
        // The failed Alipay payment shows 付款失败 and reopens the detail as a new screen with its
        // button.
        flow.tap("btn_ops_right").tap("支付宝").until(() -> "付款失败".equals(toast()) && flow.top() != detail && flow.shows("btn_ops_right"));
        // The order stays "unpay" after the failure.
        assertEquals("unpay", appOrder("8001").get("state").getAsString());
    }
}
