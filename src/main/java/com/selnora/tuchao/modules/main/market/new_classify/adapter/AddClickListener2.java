/*
 * Click listener for a row's add button that holds the adapter, the row position and that row's
 * view holder, and forwards each click to ClassifyDetailAdapter.onAddClicked. The adapter creates
 * a new one on every getView call, so the stored position matches the row's current binding.
 */
package com.selnora.tuchao.modules.main.market.new_classify.adapter;

import android.view.View;

final class AddClickListener2 implements View.OnClickListener {
    private final ClassifyDetailAdapter adapter;
    private final int position;
    private final ClassifyDetailAdapter.ClassifyViewHolder holder;

    private AddClickListener2(ClassifyDetailAdapter adapter, int position, ClassifyDetailAdapter.ClassifyViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public static View.OnClickListener create(ClassifyDetailAdapter adapter, int position, ClassifyDetailAdapter.ClassifyViewHolder holder) {
        return new AddClickListener2(adapter, position, holder);
    }

    @Override
    public void onClick(View view) {
        adapter.onAddClicked(position, holder,view);
    }
}
