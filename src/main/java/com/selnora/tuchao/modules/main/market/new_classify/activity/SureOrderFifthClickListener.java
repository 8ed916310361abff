package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.view.View;

/**
 * Routes a click to the activity's onTimeClick, which receives the clicked view unchanged.
 */
final class SureOrderFifthClickListener implements View.OnClickListener {

    private final SureOrderActivity activity;

    private SureOrderFifthClickListener(SureOrderActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SureOrderActivity activity) {
        return new SureOrderFifthClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        SureOrderActivity.access$9900(activity, v);
    }
}
