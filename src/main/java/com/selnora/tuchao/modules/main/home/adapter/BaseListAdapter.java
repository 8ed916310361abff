/*
 * Generic adapter that holds a list of items and leaves row binding to subclasses through
 * bindItem. For each row it passes the subclass a ViewHolder built from the recycled view, the
 * layout id and the position. An empty or null list makes every position report the empty type and
 * render one shared blank Space.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Space;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	public List<T> items = null;
	private Context context;
	private View emptyView;
	private int layoutResId;
	private static final int ITEM_NORMAL = 0;
	private static final int ITEM_EMPTY = 1;
	private boolean initialized = false;

	public BaseListAdapter(Context _context, int _layoutResId, List<T> _items) {
		context = _context;
		items = _items;

		emptyView = new Space(_context);
		layoutResId = _layoutResId;
	}

	@Override
	public int getItemViewType(int position) {
		// Depends only on whether the list is empty, not on the position, so either every row is
		// normal or every row is empty.
		if (((items == null) ? 0 : items.size()) <= 0) {
			return ITEM_EMPTY;
		} else {
			return ITEM_NORMAL;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void setItems(List<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		if (getItemViewType(position) == ITEM_EMPTY) {
			view = emptyView;
		} else {
			ViewHolder holder = new ViewHolder(context, convertView, parent, layoutResId, position);
			bindItem(holder, getItem(position), position);
			view = holder.getRootView();
		}

		return view;
	}

	public abstract void bindItem(ViewHolder holder, T item, int position);
}
