// Stand-in for the Alipay SDK com.alipay.sdk.app.PayTask: no payment is made; every pay() answers
// that the user cancelled (status 6001), in the SDK's "resultStatus={..};memo={..};result={..}"
// form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
