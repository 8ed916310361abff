/*
 * Base RecyclerView holder that sends a tap on the whole row to a CountChangeListener, passing the
 * clicked view's id and the holder's adapter position. Subclasses fill the row in bindData.
 */
package com.selnora.tuchao.modules.main.market.new_classify.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnora.tuchao.modules.main.market.new_classify.callback.CountChangeListener;

public abstract  class BaseViewHolder<T> extends RecyclerView.ViewHolder {


    protected CountChangeListener listener;

    public BaseViewHolder(View itemView, int viewType, CountChangeListener listener) {
        super(itemView);
        this.listener=listener;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout
                // update is pending, so listeners may receive -1. The listener must be non-null
                // when the row is tapped.
                BaseViewHolder.this.listener.onCountChanged(v.getId(),getAdapterPosition());
            }
        });
    }

    public abstract void bindData(T data,int pos);

}
