package com.selnora.tuchao.modules.main.market.new_classify.activity;

import ycw.base.callback.NotifyListener;

/**
 * Same as PayOrderNotifyListener but routes to onPayResponse, so the two results reach separate
 * handlers.
 */
final class PayOrderAltNotifyListener implements NotifyListener {

    private final PayOrderActivity activity;

    private PayOrderAltNotifyListener(PayOrderActivity activity) {
        this.activity = activity;
    }

    public static NotifyListener create(PayOrderActivity activity) {
        return new PayOrderAltNotifyListener(activity);
    }

    @Override
    public void onNotify(Object errCode, Object obj) {
        activity.onPayResponse(errCode, obj);
    }
}
