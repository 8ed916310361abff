// Stand-in for the UnionPay plug-in com.unionpay.UPPayAssistEx: no payment is made; the calling
// activity gets the plug-in's result "cancel" under "pay_result" through onActivityResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Intent data = new Intent().putExtra("pay_result", "cancel");
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, 10, Activity.RESULT_CANCELED, data);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return 0;
    }
}
