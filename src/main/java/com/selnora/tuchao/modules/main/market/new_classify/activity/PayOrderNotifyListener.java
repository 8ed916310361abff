package com.selnora.tuchao.modules.main.market.new_classify.activity;

import ycw.base.callback.NotifyListener;

/**
 * Forwards notify callbacks to onShopStatusChecked on the activity it was created for, and keeps that
 * activity referenced.
 */
final class PayOrderNotifyListener implements NotifyListener {

    private final PayOrderActivity activity;

    private PayOrderNotifyListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    public static NotifyListener create(PayOrderActivity activity) {
        return new PayOrderNotifyListener(activity);
    }

    @Override
    public void onNotify(Object errCode, Object obj) {
        activity.onShopStatusChecked(errCode, obj);
    }
}
