/*
 * Drives UrlRouter and ActivityNavigator from a bare Robolectric activity and reads back, from
 * that activity's shadow, the intents they started. open() reduces a started intent to the simple
 * class name of its target, so the assertions compare screen names only. Each launch is taken off
 * the shadow's queue by one next() call, and next() returns null when nothing is left. The
 * navigation test needs AppCommand.saveLoginData to run between the first two navigate calls,
 * since the same code is expected to start nothing before the login and MyOrderActivity after it.
 */
package com.selnora.tuchao.link;

import android.app.Activity;
import android.content.Intent;

import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.storage.ActivityNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import almedex.adjcommon.base.entity.UserInfo;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links of the app's own scheme open the screen their host names, with the query as extras;
 * navigation codes open theirs for a logged-in user only.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {
    private Activity from;

    @Before
    public void setUp() {
        // A fresh activity per test is the caller of every launch, so started intents never carry
        // over between tests.
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent next() {
        // Pops the oldest launch the activity has not yet reported, or null when there is none.
        return shadowOf(from).getNextStartedActivity();
    }

    private String open(String url) {
        UrlRouter.getInstance().openUrl(from, url, "test");
        Intent intent = next();
        // The greedy pattern removes everything up to the last dot, so a target such as
        // com.selnora.tuchao.x.MyOrderActivity becomes MyOrderActivity; a link that starts nothing
        // yields null, which fails the comparison instead of throwing.
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void eachHostOpensItsScreen() {
        // Pairs of host and expected simple class name; several hosts share a screen (food and
        // tohome_service both open NearbyShopsActivity), so the table checks each mapping, not
        // that screens differ.
        String[][] routes = {{"coupon", "MyDiscountCodeActivity"}, {"orders", "MyOrderActivity"},
                {"order", "OrderDetailActivity"}, {"tohome_service", "NearbyShopsActivity"},
                {"partners", "ShopListActivity"}, {"food", "NearbyShopsActivity"}, {"partner", "ShopDetailActivity"},
                {"shopcart", "MyOrderActivity"}, {"package", "PostActivity"}, {"login", "LoginActivity"},
                {"repairlist", "RepairActivity"}, {"coin", "MyCoinActivity"}, {"consumecode", "MyConsumeCodeActivity"},
                {"message", "MessageActivity"}, {"tohome", "ToHomeServiceActivity"}, {"hongbao", "HongbaoActivity"},
                {"hongbaocode", "CodeExchangeActivity"}, {"feedback", "FeedbackActivity"}, {"map", "MapActivity"},
                {"home", "MainActivity"}, {"notices", "RepairActivity"}, {"noticemsg", "MyMessageActivity"},
                {"scan", "ScanActivity"}, {"secondhand", "NoticeActivity"}, {"taxi", "NoticeActivity"},
                {"mynotices", "NoticeActivity"}, {"topic", "TopicActivity"}, {"team", "GoodDetailActivity"},
                {"VMHome", "MarketMainActivity"}, {"VMActivity", "MarketSubjectActivity"},
                {"VMGoodsDetail", "MarketShopDetailActivity"}, {"authcode", "AuthInvitationCheckActivity"},
                {"homeinfo", "HouseActivity"}, {"chat", "ChatActivity"}, {"audit", "HouseAuthMsgActivity"},
                {"billlist", "LivingExpensesActivity"}};
        for (String[] route : routes) {
            // The host is passed as the assertion message, so a failure names the link that broke;
            // every link carries the same query id=3.
            assertEquals(route[0], route[1], open("tuchao://" + route[0] + "?id=3"));
        }
    }

    @Test
    public void aNoticeLinkOpensThatPost() {
        // The singular notice host opens the detail screen, unlike notices in the table above,
        // which opens RepairActivity.
        assertEquals("NoticeDetailActivity", open("tuchao://notice?id=12"));
        UrlRouter.getInstance().openUrl(from, "tuchao://notices?type=repairdetail&id=8", "test");
        Intent detail = next();
        // With type=repairdetail the query's id arrives as the String extra "8", not as a number.
        assertEquals("8", detail.getStringExtra("id"));
    }

    @Test
    public void aFlagThatTheLaunchDoesNotCarryKeepsItsDefault() {
        assertTrue(ActivityLauncher.getBooleanExtra(new Intent(), "refund", true));
        // The extra is the String "false" rather than a boolean, and it still overrides the
        // default true, so the helper reads string extras as flags.
        assertFalse(ActivityLauncher.getBooleanExtra(new Intent().putExtra("refund", "false"), "refund", true));
    }

    @Test
    public void navigationCodesOpenScreensForALoggedInUserOnly() {
        ActivityNavigator.getInstance().navigate(from, 47);
        // Without a saved login, code 47 starts no activity at all, not even a login screen.
        assertNull(next());
        // A token and a UserInfo parsed from JSON holding only an id are enough for the navigator
        // to treat the user as logged in.
        AppCommand.saveLoginData("t1", JsonUtils.fromJson("{\"id\":1}", UserInfo.class));
        ActivityNavigator.getInstance().navigate(from, 47);
        assertEquals("MyOrderActivity", next().getComponent().getClassName().replaceAll(".*\\.", ""));
        ActivityNavigator.getInstance().navigate(from, 68);
        assertEquals("RefundOrderActivity", next().getComponent().getClassName().replaceAll(".*\\.", ""));
    }
}
