package com.selnora.tuchao.modules.main.market.new_classify.activity;

import ycw.base.callback.NotifyListener;

/**
 * Passes both arguments of a notify callback straight to the activity's onPriceLoaded, without
 * filtering.
 */
final class SureOrderNotifyListener implements NotifyListener {

    private final SureOrderActivity activity;

    private SureOrderNotifyListener(SureOrderActivity activity) {
        this.activity = activity;
    }

    public static NotifyListener create(SureOrderActivity activity) {
        return new SureOrderNotifyListener(activity);
    }

    @Override
    public void onNotify(Object errCode, Object obj) {
        SureOrderActivity.access$9500(activity, errCode, obj);
    }
}
