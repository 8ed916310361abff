/*
 * Checks that both WeChat pay entry points report ErrorCode.PAY_FAILED to the caller's callback.
 * startWxPay answers at once, while launchWxPay answers only when WXPayEntryActivity is created
 * with a result Intent. The heard field holds the code the callback last received.
 */
package com.selnora.tuchao.payment;

import android.app.Activity;
import android.content.Intent;

import com.selnora.tuchao.pay.wechat.WechatPayHelper;
import com.selnora.tuchao.storage.entity.WeixinSignResult;
import com.selnora.tuchao.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;

/**
 * Paying through WeChat: it answers that nothing was paid, and the payer hears it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * A one-slot array lets the hear method reference store a value the test can read.
     */
    private final Object[] heard = new Object[1];
    private final Activity payer = Robolectric.buildActivity(Activity.class).setup().get();

    private void hear(Object code, Object data) {
        heard[0] = code;
    }

    @Test
    public void aWechatPaymentResultComesBackThroughItsEntryScreen() {
        WechatPayHelper.startWxPay(payer, "mch1", "prepay1", this::hear);
        assertEquals(ErrorCode.PAY_FAILED, heard[0]);

        // Reset so the second assert cannot pass on the first call's code.
        heard[0] = null;
        WechatPayHelper.launchWxPay(payer, JsonUtils.fromJson("{\"prepayId\":\"p1\"}", WeixinSignResult.class), this::hear);
        Intent back = new Intent().putExtra("wx_command_type", 5).putExtra("wx_errcode", -2);
        // Creating the entry screen with these result extras is what delivers the answer to the
        // pending callback.
        Robolectric.buildActivity(WXPayEntryActivity.class, back).create();
        assertEquals(ErrorCode.PAY_FAILED, heard[0]);
    }
}
