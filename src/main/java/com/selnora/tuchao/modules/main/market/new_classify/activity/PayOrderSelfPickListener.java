/*
 * Holds the PayOrderActivity given to create and hands each clicked view straight to it, with no
 * other state; because the constructor is private, create is the only way to build one.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.view.View;

/**
 * Click listener that forwards clicks to the activity's selectWechat.
 */
final  class PayOrderSelfPickListener implements View.OnClickListener {

    private final PayOrderActivity activity;

    private PayOrderSelfPickListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PayOrderActivity activity) {
        return new PayOrderSelfPickListener(activity);
    }

    @Override
    public void onClick(View v) {
        this.activity.selectWechat(v);
    }
}
