/*
 * Drives the notice web page end to end under Robolectric: before each test the property fee
 * notice is opened from the notice list and its ExplorerActivity web view is wrapped in a WebPage.
 * Each test then follows one link of the fetched HTML through the app's web view client and checks
 * two things: what the app did, and the javascript: URL it loaded back into the view as its
 * answer. Answers are awaited with answered, because they can arrive only after looper work or
 * another screen's result.
 */
package com.selnora.tuchao.modules.h5;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.host.Phone;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.life.Flow;
import com.selnora.tuchao.modules.main.life.activity.NoticeActivity;
import com.selnora.tuchao.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web page and its plugins: the property notice of the gateway replacement, opened
 * from the notice list as a user taps it; each test follows one of the page's links and checks
 * the app's work and the answer that reaches the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerJobsTest {
    /**
     * f owns the screen stack and the seed login. page is the notice page fetched once in setup; a
     * page opened later is wrapped on its own.
     */
    private Flow f;
    private WebPage page;

    @Before
    public void openTheNotice() throws Exception {
        // The Flow constructor has already logged seed user 1 in, so the notice list and the token
        // header sent with the page come from that session.
        f = new Flow().start(NoticeActivity.class, new UrlParams().put("type", "sunshine_property"));
        // The notice row is tapped only once it shows. WebPage.of needs ExplorerActivity on top,
        // because it reads the web view by R.id.webview from the activity it is given.
        f.until(() -> f.shows("二季度物业费缴纳通知")).tap("二季度物业费缴纳通知").until(() -> f.top() instanceof ExplorerActivity);
        page = WebPage.of(f.top());
    }

    /**
     * WebPage.lastCall is the view's last loaded URL, and Waits.until repeats the check. An
     * identical earlier answer would pass at once, so a test expecting the same answer twice must
     * load something else in between.
     */
    private void answered(String call) {
        f.until(() -> call.equals(page.lastCall()));
    }

    @Test
    public void thePageGetsTheTokenShowsItsTitleGoesBackAndRefreshes() throws Exception {
        // The app must load the page with the session id as its token header, and WebPage.of
        // forwards that header to the gateway.
        assertEquals(AppSettings.getSessionId(), page.headers.get("token"));
        // runScript hands each postMessage call found in the HTML to the app's bridge; the title
        // bar text comes from one of those messages.
        page.runScript();
        assertEquals("二季度物业费缴纳通知", ((TextView) f.find("tv_title")).getText().toString());

        // WebPage.of pushes each fetched URL onto the shadow view's history, so after this tap the
        // view holds two entries. The back press below must leave the screen on top open.
        page.tap("小区停水通知");
        WebPage next = WebPage.of(f.top());
        assertTrue(next.html.contains("检修水管"));
        assertEquals(AppSettings.getSessionId(), next.headers.get("token"));
        f.tap("btn_back");
        assertFalse(f.top().isFinishing());

        // Drags downward 300 px: a down at y 50, ten moves from 80 to 350 in steps of 30, then an
        // up at 350. The assertions expect this to reload the same URL with the token header
        // again.
        View refreshable = f.find("pull_to_refresh_webview");
        long t = SystemClock.uptimeMillis();
        refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 80; y <= 350; y += 30) {
            refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refreshable.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 350, 0));
        assertEquals(page.url, shadowOf(page.view).getLastLoadedUrl());
        assertEquals(AppSettings.getSessionId(), shadowOf(page.view).getLastAdditionalHttpHeaders().get("token"));

        // With one page left, back now closes the web screen and the notice list returns to the
        // top.
        f.tap("btn_back").until(() -> f.top() instanceof NoticeActivity);
    }

    @Test
    public void sharingAsksToInstallWechatAndItsAnswerReachesThePage() {
        // The share link opens a list dialog and the first item is picked; the device has no such
        // app installed, so the app shows its install toast.
        page.tap("分享");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        f.until(() -> "请先安装微信".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // WeChat comes back with the share done
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("wx_command_type", 2).putExtra("wx_errcode", 0)).create();
        // A WXEntryActivity built with command type 2 and error code 0 delivers the share result,
        // and the app answers the page with onShare(1).
        answered("javascript:onShare(1)");
    }

    @Test
    public void payingTheFeeAnswersUnpaidForWechatAndAlipay() {
        // Both payment links must answer onPay(0).
        page.tap("微信支付");
        answered("javascript:onPay(0)");
        // Loading about:blank clears lastCall, so the second answered waits for a fresh onPay(0)
        // and is not satisfied by the first.
        page.view.loadUrl("about:blank");
        page.tap("支付宝支付");
        answered("javascript:onPay(0)");
        // Only the second payment is checked for the failure toast.
        assertEquals("付款失败", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePickedContactsMobileNumberReachesThePage() {
        // Phone.install runs before the tap; Phone.answer later turns the app's pick intent into
        // the result that is handed back.
        Phone.install();
        page.tap("选择联系人");
        // The app's started intent and request code are taken from the shadow. Flow.answer returns
        // the result under that same request code with RESULT_OK and settles the looper.
        ShadowActivity.IntentForResult picker = shadowOf(f.top()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        f.answer(picker.requestCode, Phone.answer(picker.intent));
        // The number reaches the page as a bare argument of onContact.
        answered("javascript:onContact(13912345678)");
    }

    @Test
    public void aReminderIsSetForTheNotice() {
        // The reminder link must schedule an alarm and answer onRemind(1).
        page.tap("提醒我");
        answered("javascript:onRemind(1)");
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm must be more than 23 hours ahead.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 23 * 3600 * 1000L);
        // The page's HTML carries the same moment in seconds. For example, a trigger of
        // 1800000000000 ms must appear as "timestamp=1800000000&"; the trailing & keeps a longer
        // number from matching by its prefix.
        assertTrue(page.html.contains("timestamp=" + alarm.getTriggerAtMs() / 1000 + "&"));
    }

    @Test
    public void theCartShowsAndTheNoticesGoodIsAdded() {
        // The cart link must show the cart widget once the looper settles.
        page.tap("购物车");
        f.settle();
        assertTrue(f.shows("widget_shopping_cart"));
        int before = CartManager.getTotalCount();
        page.tap("加入购物车");
        // Adding the notice's good raises CartManager's total by exactly one, and the widget's
        // badge must then show that new total as text.
        assertEquals(before + 1, CartManager.getTotalCount());
        f.until(() -> f.shows("tv_cart_good_num") && String.valueOf(before + 1).equals(((TextView) f.find("tv_cart_good_num")).getText().toString()));
    }

    @Test
    public void aCommentFromThePageIsStoredAndHandedToThePage() {
        // The comment is typed into the app's own comment box and sent. The page gets it back as
        // an onComment call with a JSON object holding the text.
        page.tap("评论");
        f.type("edt_discuss", "已经交了").tap("btn_send");
        f.until(() -> page.lastCall().startsWith("javascript:onComment({"));
        assertTrue(page.lastCall().contains("已经交了"));
        // The gateway's life module keeps comments in order, so the newest one is last. It must
        // carry group id 520 and the typed content.
        JsonObject stored = f.life.comments.get(f.life.comments.size() - 1).getAsJsonObject();
        assertEquals(520, stored.get("noticeGroupId").getAsLong());
        assertEquals("已经交了", stored.get("content").getAsString());
    }

    @Test
    public void theMenuOfThePageCallsItBack() {
        // The menu link makes the title bar's right button call the page back with onMenu().
        page.tap("菜单");
        f.tap("btn_right");
        answered("javascript:onMenu()");
    }

    @Test
    public void aConfirmAnswersThePageWithTheChoice() throws Exception {
        // a web view calls its bridge on a thread of its own
        Thread bridge = new Thread(() -> page.post("{\"type\":\"confirm\",\"option\":{\"des\":\"确定缴费吗\",\"title\":\"缴费\",\"confirm\":\"确定\",\"cancel\":\"取消\"},\"id\":\"c1\"}"));
        bridge.start();
        bridge.join();
        // The dialog is shown through the main looper, so the test waits until its positive button
        // exists before clicking it.
        f.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The app answers through the page's callback table under the id from the message; a
        // positive choice gives data true with type success.
        answered("javascript:window.__JSBridge.callbackObj[\"c1\"]('{\"data\":true,\"type\":\"success\"}')");
    }
}
