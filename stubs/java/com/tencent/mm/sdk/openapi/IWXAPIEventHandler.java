// Stand-in for the WeChat SDK callback com.tencent.mm.sdk.openapi.IWXAPIEventHandler.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
