/*
 * Shows category tiles in a RecyclerView, binding each category's name and image into a
 * CategoryHolder. Each bind gives the image a new PositionClickListener that remembers the bound
 * position. A tap calls back into onItemClick, which reports the category name and position to the
 * listener if one is set.
 */
package com.selnora.tuchao.modules.main.market.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.home.widget.SquareImageView;
import com.selnora.tuchao.modules.main.market.bean.CategoryListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>商品大类适配器
 * </P>
 */
public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with the one passed in, and the adapter reads that
     * list directly.
     */
    private List<CategoryListDao> categories = new ArrayList<>();
    private Context context;
    private OnCategoryClickListener listener;

    public CategoryAdapter(Context context, List<CategoryListDao> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType
    ) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_header_shop_one, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position
    ) {
        ((CategoryHolder) holder).titleView.setText(this.categories.get(position).getCategoryName());
        ((CategoryHolder) holder).imageView.setImage(this.categories.get(position).getImgUrl());
        ((CategoryHolder) holder).imageView.setOnClickListener(PositionClickListener.create(this, position));
    }

    /**
     * Entry point for PositionClickListener; with no listener set, the tap is ignored. The name is
     * read from the list at tap time, using the position captured at bind.
     */
    final void onItemClick(int position, View view) {
        if (this.listener != null) listener.onCategoryClick(categories.get(position).getCategoryName(), position);
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the title and square image views once per created holder, so binds only set
     * content.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {
        private final SquareImageView imageView;
        public final TextView titleView;

        public CategoryHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            imageView = (SquareImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(String categoryName, int categoryPosition);
    }

}
