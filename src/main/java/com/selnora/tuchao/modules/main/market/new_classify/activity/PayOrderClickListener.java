/*
 * One shared, stateless click listener: every click goes to PayOrderActivity's static onEmptyClick
 * with the clicked view, so no activity reference is held.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.view.View;

final class PayOrderClickListener implements View.OnClickListener {

    private static final PayOrderClickListener INSTANCE = new PayOrderClickListener();

    private PayOrderClickListener() {

    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        PayOrderActivity.onEmptyClick(v);
    }
}
