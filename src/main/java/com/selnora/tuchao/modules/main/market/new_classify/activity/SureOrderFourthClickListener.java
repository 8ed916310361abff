package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.view.View;

/**
 * Routes a click to addAddress (address history) on the owning activity, passing the clicked view along.
 */
final class SureOrderFourthClickListener implements View.OnClickListener {

    private final SureOrderActivity activity;

    private SureOrderFourthClickListener(SureOrderActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SureOrderActivity activity) {
        return new SureOrderFourthClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.addAddress(v);
    }
}
