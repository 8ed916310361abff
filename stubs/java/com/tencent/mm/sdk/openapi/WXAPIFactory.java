// Stand-in for the WeChat SDK com.tencent.mm.sdk.openapi.WXAPIFactory: WeChat is never installed
// here, so login, share and pay requests are refused.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean registerApp(String id) {
                return false;
            }

            public boolean isWXAppInstalled() {
                return false;
            }

            public boolean isWXAppSupportAPI() {
                return false;
            }

            public boolean sendReq(BaseReq req) {
                return false;
            }

            // Reads the answer that WeChat put in the entry activity's intent (command type 1
            // login, 2 share, 5 pay) and hands it to the handler.
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle bundle = intent == null ? null : intent.getExtras();
                if (bundle == null || !bundle.containsKey("wx_command_type")) {
                    return false;
                }
                int type = bundle.getInt("wx_command_type");
                BaseResp resp = type == 1 ? new SendAuth.Resp() : type == 5 ? new PayResp() : new SendMessageToWX.Resp();
                resp.fromBundle(bundle);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
