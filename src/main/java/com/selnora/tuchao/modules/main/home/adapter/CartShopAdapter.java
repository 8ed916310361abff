/*
 * Lists cart contents grouped by shop, with one CartShopView per shop. Each view receives the shop
 * info, the edit mode and the listeners for shop actions, good clicks, selection and quantity
 * changes. The setters only store the listeners. The shop, good-click and selection listeners
 * reach a view only when it is created, so they must be set before the list first renders; the
 * number listener is applied on every bind.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnora.tuchao.cart.CartChangeListener;
import com.selnora.tuchao.modules.main.home.widget.CartShopView;
import com.selnora.tuchao.storage.entity.CartGoodInfo;
import com.selnora.tuchao.storage.entity.CartShopInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.NumberSetter;

public class CartShopAdapter extends BaseAdapter {
	private Context context;
	private List<CartShopInfo> shops;
	private boolean editMode;
	private OnShopActionListener shopListener;
	private CartChangeListener selectionListener;
	private CartGoodsAdapter.OnGoodClickListener goodClickListener;
	private NumberSetter.OnNumberChangeListener numberListener;
	/**
	 * Cleared whenever edit mode is turned off.
	 */
	private List<Long> selectedIds = new ArrayList<Long>();

	public CartShopAdapter(Context context) {
		this.context = context;
	}

	public void setShops(List<CartShopInfo> shops) {
		this.shops = shops;
		notifyDataSetChanged();
	}

	/**
	 * Re-renders so that every shop view picks up the new mode.
	 */
	public void setEditMode(boolean _edit) {
		editMode = _edit;
		if (!editMode) {
			selectedIds.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (shops == null) ? 0 : shops.size();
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
		if (null == convertView) {
			// These three listeners are attached only here, so a reused view keeps the listeners
			// it was created with.
			convertView = new CartShopView(context);
			((CartShopView) convertView).setOnClickListener(shopListener);
			((CartShopView) convertView).setItemClickListener(goodClickListener);
			((CartShopView) convertView).setOnSelectStateChangeListener(selectionListener);
		}

		CartShopInfo info = (CartShopInfo) getItem(position);
		((CartShopView) convertView).setEditMode(editMode);
		((CartShopView) convertView).setInfo(info);
		((CartShopView) convertView).setNumberChangeListener(numberListener);
		return convertView;
	}

	/**
	 * Re-binds every row with the current list and mode without replacing any data.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setShopActionListener(OnShopActionListener listener) {
		this.shopListener = listener;
	}

	public void setGoodClickListener(CartGoodsAdapter.OnGoodClickListener listener) {
		this.goodClickListener = listener;
	}

	public void setSelectionListener(CartChangeListener listener) {
		this.selectionListener = listener;
	}

	public void setNumberListener(NumberSetter.OnNumberChangeListener listener) {
		this.numberListener = listener;
	}

	public interface OnShopActionListener {
		void onShopClick(long shopId);

		void onGoodsSelected(ShopBriefInfo shopBriefInfo, List<CartGoodInfo> goods);
	}
}
