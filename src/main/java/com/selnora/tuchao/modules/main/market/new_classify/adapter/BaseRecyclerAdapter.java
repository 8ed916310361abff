/*
 * Generic RecyclerView adapter for a list of T, with one view type. Subclasses supply the layout
 * id and the view holder, and each bound row calls the holder's bindData with the item and its
 * position. The same CountChangeListener is passed to every holder.
 */
package com.selnora.tuchao.modules.main.market.new_classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnora.tuchao.modules.main.market.new_classify.callback.CountChangeListener;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    /**
     * Held by reference, not copied, so changes made by the caller show up after a notify call. It
     * must not be null, because getItemCount reads its size.
     */
    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;

    protected CountChangeListener listener;

    public BaseRecyclerAdapter(Context context, List<T> items, CountChangeListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener=listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 0, so getLayoutId and newViewHolder always receive 0.
        return 0;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.bindData(items.get(position), position);
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for layout params but without attaching, as RecyclerView
        // requires.
        return newViewHolder(inflater.inflate(getLayoutId(viewType), parent, false), viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract BaseViewHolder<T> newViewHolder(View view, int viewType);
}
