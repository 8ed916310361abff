// Stand-in for the WeChat SDK answer base com.tencent.mm.sdk.modelbase.BaseResp: the result that
// WeChat hands back to the app's wxapi entry activities (errCode 0 = ok, -2 = cancelled).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public int errCode;

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("wx_errcode");
    }
}
