package com.selnora.tuchao.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnora.tuchao.Waits;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.error.ErrorCode;
import gateway.Gateway;
import gateway.apis.CoreApis;
import gateway.apis.MarketApis;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the buyer does with an order: cancel it on the server, reach its shop, and go on from a paid
 * order to its result page with the points it earned.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anUnpaidOrderIsCancelledOnTheServer() {
        Gateway.start();
        Gateway.reset();
        JsonObject user = CoreApis.find(Gateway.module(CoreApis.class).users, "id", "1");
        AppCommand.saveLoginData(Gateway.login(user), JsonUtils.fromJson(CoreApis.userOut(user).toString(), UserInfo.class));
        JsonObject order = Gateway.module(MarketApis.class).orders.get("9001");
        order.addProperty("status", 1);
        order.addProperty("createTime", System.currentTimeMillis() / 1000);

        final Object[] heard = new Object[1];
        OrderActions.cancelOrder(screen, "9001", (code, data) -> heard[0] = code);
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.getWindow().getDecorView(), "是");
        Waits.until(() -> heard[0] == ErrorCode.NO_ERROR);
        assertEquals(8, order.get("status").getAsInt());
    }

    @Test
    public void theShopIsReachedByItsServiceNumber() {
        ShopBriefInfo shop = JsonUtils.fromJson("{\"id\":12,\"mobile\":\"057188882222\"}", ShopBriefInfo.class);
        OrderActions.contactShop(screen, shop, false);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("057188882222", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidOrderAddsItsPointsAndShowsThePayResult() {
        AppCommand.saveLoginData("t1", JsonUtils.fromJson("{\"id\":1,\"score\":120}", UserInfo.class));
        OrderActions.handlePayResult(screen, ErrorCode.NO_ERROR, "{\"id\":\"5\",\"scorereturn\":15}", null);
        assertEquals(135f, AppSettings.getUserInfo().getScore(), 0.01);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("PaySuccessActivity", next.getComponent().getClassName().replaceAll(".*\\.", ""));
    }
}
