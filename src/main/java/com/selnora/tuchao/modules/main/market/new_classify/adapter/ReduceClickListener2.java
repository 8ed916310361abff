/*
 * Click listener for a row's reduce button that keeps the adapter and row position and forwards
 * each click to ClassifyDetailAdapter.onReduceClicked. A new instance is created on every getView
 * bind.
 */
package com.selnora.tuchao.modules.main.market.new_classify.adapter;

import android.view.View;

final class ReduceClickListener2 implements View.OnClickListener {
    private final ClassifyDetailAdapter adapter;
    private final int position;

    private ReduceClickListener2(ClassifyDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(ClassifyDetailAdapter adapter, int position) {
        return new ReduceClickListener2(adapter, position);
    }

    @Override
    public void onClick(View view) {
        adapter.onReduceClicked(position,view);
    }
}
