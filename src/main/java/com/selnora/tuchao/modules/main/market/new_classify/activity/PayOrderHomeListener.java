/*
 * Holds the PayOrderActivity given to create and passes each clicked view on to it, storing
 * nothing else; the private constructor leaves create as the only way to build one.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.view.View;

/**
 * Click listener that forwards clicks to the activity's selectAlipay.
 */
final  class PayOrderHomeListener implements View.OnClickListener {

    private final PayOrderActivity activity;

    private PayOrderHomeListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PayOrderActivity activity) {
        return new PayOrderHomeListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.selectAlipay(v);
    }
}
