/*
 * Checks that an authorization answer delivered to WXEntryActivity reaches the listener given to
 * CommonUtils.doWxLogin. The login is started first, then the entry screen is created with an
 * intent carrying command type, error code, auth code and state, and the test waits for the
 * listener to hear back.
 */
package com.selnora.tuchao.wechat;

import android.app.Activity;
import android.content.Intent;

import com.selnora.tuchao.Waits;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.error.ErrorCode;
import gateway.Gateway;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What WeChat hands back to the entry screen goes on to the login caller.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatTest {
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    private static Intent answer(int type, int errCode) {
        // The extras hold the command type and the error code; the login test below passes type 1
        // and error code 0.
        return new Intent().putExtra("wx_command_type", type).putExtra("wx_errcode", errCode);
    }

    @Test
    public void aWechatLoginCodeComingBackLogsTheBoundUserIn() {
        Gateway.start();
        Gateway.reset();
        AppCommand.saveLoginData("t2", JsonUtils.fromJson("{\"id\":2}", UserInfo.class));
        final Object[] heard = new Object[2];
        CommonUtils.doWxLogin(screen, (code, data) -> {
            heard[0] = code;
            heard[1] = data;
        }, null);
        Robolectric.buildActivity(WXEntryActivity.class, answer(1, 0)
                .putExtra("wx_auth_code", "wx-openid-1")
                .putExtra("wx_auth_state", "adj_wx_login")).create();
        Waits.until(() -> heard[0] != null);
        assertEquals(ErrorCode.NO_ERROR, heard[0]);
        assertTrue(heard[1].toString().contains("13800000001"));
    }
}
