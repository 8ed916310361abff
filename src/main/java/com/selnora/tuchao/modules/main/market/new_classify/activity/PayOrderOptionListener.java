/*
 * Click listener holding a PayOrderActivity; each click passes that activity and the clicked view
 * to PayOrderActivity.access$7300. Instances are built only through create.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.view.View;

final  class PayOrderOptionListener implements View.OnClickListener {

    private final PayOrderActivity activity;

    private PayOrderOptionListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PayOrderActivity activity) {
        return new PayOrderOptionListener(activity);
    }

    @Override
    public void onClick(View v) {
        PayOrderActivity.access$7300(this.activity, v);
    }
}
