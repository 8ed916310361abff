/*
 * Starts WeChat sign-in and handles its reply. login sends an auth request tagged with a fixed
 * state. handleAuthResult checks that tag on the returned state and passes the code and listener
 * to ApiRequests.getIsBindByCode. When the state differs or the code is empty, it shows
 * DialogUtil.requireNetwork instead.
 */
package com.selnora.tuchao.wechat;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.utils.DialogUtil;

import ycw.base.callback.NotifyListener;

/**
 * @used 调用微信API登录
 */

public class WxLoginHelper {

    private static Context context;
    private static WxLoginHelper instance;
    public NotifyListener listener;

    public void setListener(NotifyListener listener) {
        this.listener = listener;
    }

    private WxLoginHelper(Context context) {
        this.context = context;
    }

    /**
     * Shared instance. The context is stored only on the first call, and contexts passed in later
     * calls are ignored.
     */
    public static WxLoginHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WxLoginHelper(context);
        }

        return instance;
    }

    public void login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes this state back, and handleAuthResult compares against the same text to
        // accept the reply.
        req.state = "adj_wx_login";
        AppCommand.getWxApi().sendReq(req);
    }

    public void handleAuthResult(String state, String code) {
        if (state != null && "adj_wx_login".equals(state)) {// 判断成功用户授权
            if (TextUtils.isEmpty(code)) {
                DialogUtil.requireNetwork(context, false, null);
                return;
            }

            ApiRequests.getIsBindByCode(context, code, listener);
        } else {
            DialogUtil.requireNetwork(context, false, null);
        }
    }

}
