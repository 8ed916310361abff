package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.view.View;

/**
 * Routes a click to KDDJClick (home delivery) on the owning activity, passing the clicked view along.
 */
final class SureOrderSecondClickListener implements View.OnClickListener {

    private final SureOrderActivity activity;

    private SureOrderSecondClickListener(SureOrderActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SureOrderActivity activity) {
        return new SureOrderSecondClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.KDDJClick(v);
    }
}
