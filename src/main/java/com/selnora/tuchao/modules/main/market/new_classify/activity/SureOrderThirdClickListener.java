package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.view.View;

/**
 * Routes a click to addNewAddress on the owning activity, passing the clicked view along.
 */
final class SureOrderThirdClickListener implements View.OnClickListener {

    private final SureOrderActivity activity;

    private SureOrderThirdClickListener(SureOrderActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SureOrderActivity activity) {
        return new SureOrderThirdClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.addNewAddress(v);
    }
}
