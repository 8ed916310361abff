package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.view.View;

/**
 * Routes a click to YJPsClick (self pickup) on the owning activity, passing the clicked view along.
 */
final class SureOrderFirstClickListener implements View.OnClickListener {

    private final SureOrderActivity activity;

    private SureOrderFirstClickListener(SureOrderActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SureOrderActivity activity) {
        return new SureOrderFirstClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.YJPsClick(v);
    }
}
