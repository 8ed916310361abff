/*
 * Shows a list of shops, each rendered by a ShopView with its goods, or a single spacer row when
 * the list is null. Each row's goods are shown either collapsed or in full: every row is full when
 * the adapter is built with showAllGoods, otherwise only the positions recorded in
 * expandedPositions by the more-button listener handed to each ShopView. setShops resets that
 * record while appendShops keeps it, since appended shops leave earlier positions unchanged.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Space;

import com.selnora.tuchao.storage.entity.ShopInfo;
import com.selnora.tuchao.modules.main.home.widget.ShopView;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 商店适配器
 */

public class ShopAdapter extends BaseAdapter {
    private Context context;
    private List<ShopInfo> shops;
    private View spacer;
    private ShopView.OnGoodClickListener listener;
    private boolean showAllGoods;
    private Set<Integer> expandedPositions = new HashSet<>();

    public ShopAdapter(Context context) {
        init(context, false);
    }

    public ShopAdapter(Context context, boolean showAllGoods) {
        init(context, showAllGoods);
    }

    private void init(Context context, boolean showAllGoods) {
        this.context = context;
        this.showAllGoods = showAllGoods;
        spacer = new Space(context);
        shops = new ArrayList<>();
        CommonUtils.setViewSize(spacer, -1, 1);
    }

    public void setShops(List<ShopInfo> shops) {
        // Keeps the caller's list itself, so appendShops later adds into it; passing null makes
        // getCount return 1 and shows the spacer.
        this.shops = shops;
        expandedPositions.clear();
        notifyDataSetChanged();
    }

    public void appendShops(List<ShopInfo> shops) {
        if (shops != null) {
            if (this.shops == null) {
                this.shops = new ArrayList<>();
            }
            this.shops.addAll(shops);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the spacer and type 1 a ShopView, so a convertView handed back for a type 1
        // row is a ShopView and the cast below holds.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int size = shops == null ? 0 : shops.size();
        return size > 0 ? 1 : 0;
    }

    @Override
    public int getCount() {
        // Null yields one row so the spacer appears; an empty list yields no rows at all.
        return shops == null ? 1 : shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root;
        // without shops a 1px spacer is shown
        if (getItemViewType(position) == 0) {
            root = spacer;
        } else {
            if (convertView == null) {
                root = new ShopView(context);
            } else {
                root = convertView;
            }
            ShopInfo shopInfo = (ShopInfo) getItem(position);
            ((ShopView) root).setShopInfo(shopInfo);
            ((ShopView) root).bindGoods(shopInfo.getLstGoodInfo(), showAllGoods || expandedPositions.contains(position), listener);
            ((ShopView) root).setMoreAction(position, expandClickListener);
        }

        return root;
    }

    public void setGoodsListener(ShopView.OnGoodClickListener listener) {
        this.listener = listener;
    }

    private View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the clicked view's tag holding the row position as an Integer; positions
            // outside the current list are ignored. Adding to the set does not refresh the list by
            // itself.
            int position = (Integer) v.getTag();
            if (position >= 0 && position < shops.size()) {
                expandedPositions.add(position);
            }
        }
    };
}
