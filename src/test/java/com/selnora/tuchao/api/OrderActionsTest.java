/*
 * Checks two buyer actions of OrderActions against a bare Robolectric activity. Contacting a shop
 * opens a dialog whose first item puts the shop's number in a toast. A successful payment adds the
 * order's returned points to the stored user and starts the pay result screen.
 */
package com.selnora.tuchao.api;

import android.app.Activity;
import android.content.Intent;

import com.selnora.tuchao.storage.entity.ShopBriefInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.error.ErrorCode;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the buyer does with an order: reach its shop, and go on from a paid order to its result page
 * with the points it earned.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theShopIsReachedByItsServiceNumber() {
        ShopBriefInfo shop = JsonUtils.fromJson("{\"id\":12,\"mobile\":\"057188882222\"}", ShopBriefInfo.class);
        OrderActions.contactShop(screen, shop, false);
        // Taps the first item of the dialog that contactShop has just opened; the toast it leaves
        // must be the shop's mobile number.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("057188882222", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidOrderAddsItsPointsAndShowsThePayResult() {
        // A stored user must exist before the payment is handled; the user starts with 120 points.
        AppCommand.saveLoginData("t1", JsonUtils.fromJson("{\"id\":1,\"score\":120}", UserInfo.class));
        OrderActions.handlePayResult(screen, ErrorCode.NO_ERROR, "{\"id\":\"5\",\"scorereturn\":15}", null);
        // 120 stored points plus the order's scorereturn of 15 gives 135.
        assertEquals(135f, AppSettings.getUserInfo().getScore(), 0.01);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Only the simple class name is compared: the regex strips everything up to the last dot.
        assertEquals("PaySuccessActivity", next.getComponent().getClassName().replaceAll(".*\\.", ""));
    }
}
