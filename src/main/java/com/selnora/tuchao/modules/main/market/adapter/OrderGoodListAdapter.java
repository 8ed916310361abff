/*
 * Fills each row of an order's goods list with the item image, name, price, quantity and refund
 * status text. setItems swaps in a new list and refreshes the list. getView inflates a row once,
 * keeps its views in a ViewHolder stored as the tag, and sets every field again on each bind.
 */
package com.selnora.tuchao.modules.main.market.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.market.bean.OrderGoodList;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;

public class OrderGoodListAdapter extends BaseAdapter {
	private List<OrderGoodList> items = new ArrayList<>();
	private Context context;

	public OrderGoodListAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<OrderGoodList> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The holder is created only with a new row, and later binds get it back with getTag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order_good_new, null);
			ViewHolder holder = new ViewHolder();
			holder.image = (AdjImageView) convertView.findViewById(R.id.iv_good);
			holder.name = (AdjTextView) convertView.findViewById(R.id.tv_good_name);
			holder.price = (AdjTextView) convertView.findViewById(R.id.tv_price);
			holder.quantity = (AdjTextView) convertView.findViewById(R.id.tv_num);
			holder.refundState= (TextView) convertView.findViewById(R.id.tv_refund_state);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		OrderGoodList ogl = items.get(position);

		holder.image.setImage(ogl.getItemImage());
		// Status 8 or 9 greys the name and price. The else branch resets the dark color, so a
		// recycled row does not stay grey.
		if(ogl.getStatus().intValue() == 8 || ogl.getStatus().intValue() == 9 ) {
			holder.name.setTextColor(Color.parseColor("#aaaaaa"));
			holder.price.setTextColor(Color.parseColor("#aaaaaa"));
		}else {
			holder.name.setTextColor(Color.parseColor("#333333"));
			holder.price.setTextColor(Color.parseColor("#333333"));
		}
		holder.name.setText(ogl.getItemName());
		holder.price.setText(ogl.getBillAmount());
		// Shown with an "x" before the number, so a quantity of 3 reads "x3".
		holder.quantity.setText("x" + ogl.getQuantity());
		Log.d("lenghuoState",ogl.getItemId()+"..."+ogl.getRefundState());
		// Refund states 0 to 3 set the text and color. Any other value leaves whatever the
		// recycled row showed before.
		switch (ogl.getRefundState()){
			case 0:
				// Only the text is cleared, and the color set by an earlier bind stays.
				holder.refundState.setText("");
				break;
			case 1:
				holder.refundState.setText("退款申请中");
				holder.refundState.setTextColor(Color.parseColor("#25AE5F"));
				break;
			case 2:
				holder.refundState.setText("退款成功");
				holder.refundState.setTextColor(Color.parseColor("#333333"));
				break;
			case 3:
				holder.refundState.setText("拒绝退款");
				holder.refundState.setTextColor(Color.parseColor("#F1502B"));
				break;
		}
		return convertView;
	}


	private class ViewHolder {
		AdjImageView image;
		AdjTextView name;
		AdjTextView price;
		AdjTextView quantity;
		TextView refundState;
	}
}
