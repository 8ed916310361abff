/*
 * Click listener that holds one OrderDetailyActivity and passes every click, with the clicked
 * view, to OrderDetailyActivity.access$7000 on it; create is the only way to build one.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.view.View;

final  class OrderDetailClickListener implements View.OnClickListener {

    private final OrderDetailyActivity activity;

    private OrderDetailClickListener(OrderDetailyActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(OrderDetailyActivity activity) {
        return new OrderDetailClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        OrderDetailyActivity.access$7000(this.activity, v);
    }
}
