/*
 * Lists cart goods that are no longer valid, showing each one's image, name and invalid reason.
 * Tapping a row repeats the reason in a toast. Row views are recycled through an InvalidShopHolder
 * kept in the view tag. setItems swaps in the whole list, logs the update and refreshes.
 */
package com.selnora.tuchao.modules.main.market.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.market.bean.InvalidItemResult;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;

/**
 * 购物车中失效商品列表
 */
public class InvalidItemAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount works before setItems. getCount has no null check, so
     * setItems must be given a list, not null.
     */
    private List<InvalidItemResult> items = new ArrayList<>();
    private Context context;

    public InvalidItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<InvalidItemResult> items) {
        Log.d("MarketCart", "更新无效商品的adapter");
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_cart_invalid_shop, null);
            InvalidShopHolder holder = new InvalidShopHolder();
            holder.shopImage = (AdjImageView) view.findViewById(R.id.shop_img);
            holder.shopName = (TextView) view.findViewById(R.id.shop_name);
            holder.shopReason = (TextView) view.findViewById(R.id.shop_reason);

            view.setTag(holder);
        }

        // Runs for new and recycled views alike.
        InvalidShopHolder holder = (InvalidShopHolder) view.getTag();
        final InvalidItemResult item = (InvalidItemResult) getItem(i);
        holder.shopName.setText(item.getName());
        holder.shopImage.setImage(item.getImg());
        holder.shopReason.setText(item.getInvalidReason());
        // A fresh listener is set on each bind, replacing the one from this view's previous use,
        // so the toast shows the reason of the item now in this row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showToast("" + item.getInvalidReason());
            }
        });
        return view;
    }

    class InvalidShopHolder {
        AdjImageView shopImage;
        TextView shopName;
        TextView shopReason;
    }
}
