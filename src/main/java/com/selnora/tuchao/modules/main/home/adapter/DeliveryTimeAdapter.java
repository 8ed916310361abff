/*
 * Lists delivery time options as text rows and marks one of them as selected by enabling only that
 * row's view. The layout used for new rows depends on the viewType given to setOptions.
 */
package com.selnora.tuchao.modules.main.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selnora.tuchao.R;

import java.util.List;

import ycw.base.ui.AdjTextView;

public class DeliveryTimeAdapter extends BaseAdapter {
	private Context context;
	private List<String> options;
	private int selectedPosition = -1;
	private int viewType;

	public DeliveryTimeAdapter(Context context) {
		this.context = context;
	}

	public void setOptions(List<String> options, int viewType) {
		// A null list is ignored, and the previous options and view type are kept.
		if (null == options) {
			return;
		}

		this.viewType = viewType;
		this.options = options;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (options == null) ? 0 : options.size();
	}

	@Override
	public Object getItem(int position) {
		return (options == null) ? null : options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is chosen only when a view is inflated, so a recycled view keeps the layout
		// of the viewType in force when it was created.
		if (null == convertView) {
			// viewType 0 shows time slots, anything else shows days
			if (viewType == 0) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_delivery_time, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_delivery_day, null);
			}
		}

		String day = (String) getItem(position);
		((AdjTextView) convertView).setText(day);

		// With the default selectedPosition of -1, no row is enabled.
		if (selectedPosition == position) {
			convertView.setEnabled(true);
		} else {
			convertView.setEnabled(false);
		}

		return convertView;
	}

}
