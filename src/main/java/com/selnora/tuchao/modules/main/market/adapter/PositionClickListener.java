/*
 * Click listener that remembers one CategoryAdapter and a bound position. On a tap it hands that
 * position and the clicked view to the adapter's onItemClick.
 */
package com.selnora.tuchao.modules.main.market.adapter;

import android.view.View;

final class PositionClickListener implements View.OnClickListener {
    private final CategoryAdapter adapter;
    private final int position;

    private PositionClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(CategoryAdapter adapter, int position) {
        return new PositionClickListener(adapter, position);
    }

    @Override
    public void onClick(View v) {
        this.adapter.onItemClick(this.position, v);
    }
}
