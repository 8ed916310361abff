// Stand-in for the WeChat SDK login request com.tencent.mm.sdk.modelmsg.SendAuth.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            // These bundle keys belong to the stub; the WeChat SDK reads the code and state under
            // other keys.
            code = bundle.getString("wx_auth_code");
            state = bundle.getString("wx_auth_state");
        }
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
