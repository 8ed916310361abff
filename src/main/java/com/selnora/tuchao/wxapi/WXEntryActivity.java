/*
 * Receives the callback intent WeChat sends after a login or share request and hands it to the
 * shared API object, which reports back through onResp. A login result goes to the login helper
 * with its state, and a share result goes to the share helper as an error code.
 */
package com.selnora.tuchao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.wechat.WxLoginHelper;
import com.selnora.tuchao.wechat.WxShareHelper;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import almedex.adjcommon.error.ErrorCode;

/**
 * WeChat comes back here after a login or a share: the answer goes to WxLoginHelper or
 * WxShareHelper.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommand.getWxApi().handleIntent(getIntent(), this);
        // Finishes at once, so nothing of this activity stays open.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent() returns this newer one.
        setIntent(intent);
        AppCommand.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            // errCode 0 means success; on any other code, null is passed as the code, while state
            // is passed either way.
            WxLoginHelper.getInstance(this).handleAuthResult(auth.state, resp.errCode == 0 ? auth.code : null);
        } else {
            WxShareHelper.notifyCallback(resp.errCode == 0 ? ErrorCode.NO_ERROR : ErrorCode.UNKNOWN);
        }
    }
}
