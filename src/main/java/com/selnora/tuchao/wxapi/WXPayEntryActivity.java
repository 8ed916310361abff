/*
 * Receives WeChat's payment callback intent, has the shared API object parse it, and tells the pay
 * helper only whether errCode was 0, which marks success.
 */
package com.selnora.tuchao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.pay.wechat.WechatPayHelper;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat comes back here after a payment: the result goes to WechatPayHelper.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCommand.getWxApi().handleIntent(getIntent(), this);
        // Closed straight after handling, since it has nothing to show.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        AppCommand.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatPayHelper.onPayResult(resp.errCode == 0);
    }
}
