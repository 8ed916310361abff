/*
 * Lists the cart grouped by shop: each row is a ShopCartView showing one shop's goods, together
 * with the price entry matched to that shop. The shop click, item click and select-state listeners
 * are attached only when a row view is first created, so they must be set before the list shows
 * rows. The number listener is reapplied on every bind. setShopItems and setPriceBeans each
 * replace their list and refresh the view.
 */
package com.selnora.tuchao.modules.main.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnora.tuchao.cart.CartChangeListener;
import com.selnora.tuchao.modules.main.market.bean.PriceBean;
import com.selnora.tuchao.modules.main.market.bean.ShopAndItemResult;
import com.selnora.tuchao.modules.main.market.view.ShopCartView;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.NumberSetter;

public class ShopListAdapter extends BaseAdapter {
    List<ShopAndItemResult> shopItems = new ArrayList<>();       // 店铺和商品
    /**
     * Prices of the shops that have selected items; getView finds a row's entry by its shop id.
     */
    List<PriceBean.ShopPriceListBean> priceBeans = new ArrayList<>();   // 店铺商品金额
    private Context context;
    private OnShopSelectListener clickListener;
    private CartChangeListener selectStateListener;
    private NumberSetter.OnNumberChangeListener numberListener;
    private CartAdapter.OnCartItemClickListener itemClickListener;

    public ShopListAdapter(Context context) {
        this.context = context;
    }

    public void setShopItems(List<ShopAndItemResult> shopItems) {
        this.shopItems = shopItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shopItems == null ? 0 : shopItems.size();
    }

    @Override
    public Object getItem(int position) {
        return shopItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // 每一行代表了一个商户的商品列表
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            ShopCartView shopView = new ShopCartView(context);
            shopView.setOnClickListener(clickListener);
            shopView.setItemClickListener(itemClickListener);
            shopView.setOnSelectStateChangeListener(selectStateListener);
            view = shopView;
        }

        ShopAndItemResult shopItem = (ShopAndItemResult) getItem(position);
        // Starts from a new empty bean so that a shop with no price entry still passes a non-null
        // value to setCarriage. The loop keeps going after a match, so if ids are duplicated, the
        // last matching entry wins.
        PriceBean.ShopPriceListBean priceBean = new PriceBean.ShopPriceListBean(); // 默认为空对象
        for (PriceBean.ShopPriceListBean shopPrice : priceBeans)
            if (shopPrice.getShopId() == shopItem.getShopId()) priceBean = shopPrice;

        // 传入该商户下商品信息列表
        ((ShopCartView) view).setInfo(shopItem);
        ((ShopCartView) view).setCarriage(priceBean);
        ((ShopCartView) view).setNumberChangeListener(numberListener);

        return view;
    }

    /**
     * Redraws every row from the current lists, for changes made outside those lists.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    public void setPriceBeans(List<PriceBean.ShopPriceListBean> priceBeans) {
        this.priceBeans = priceBeans;
        notifyDataSetChanged();
    }

    public void setSelectStateListener(CartChangeListener selectStateListener) {
        this.selectStateListener = selectStateListener;
    }

    public void setNumberListener(NumberSetter.OnNumberChangeListener selectedChildrenListener) {
        this.numberListener = selectedChildrenListener;
    }

    public void setClickListener(OnShopSelectListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemClickListener(CartAdapter.OnCartItemClickListener mItemListener) {
        this.itemClickListener = mItemListener;
    }

    /**
     * Implemented by the host and passed to each ShopCartView as its click listener.
     */
    public interface OnShopSelectListener {
        void onItemSelect(long shopId);
    }
}
