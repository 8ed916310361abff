/*
 * Feeds a ListView with one row per order, showing the first item's icon, name and quantity, the
 * order's discount code and its shop. getView inflates a row once, caches its views in a holder,
 * then runs the bind methods on every call so recycled rows are repainted. The adapter itself
 * receives clicks on three row regions and forwards the order stored in the clicked view's tag to
 * the registered OnConsumeCodeClickListener. The state string ("pay" or "consume") and the
 * deadline checked against the current time decide the colors, the status text and the expired
 * badge.
 */
package com.selnora.tuchao.modules.main.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.OrderBriefInfo;
import com.selnora.tuchao.storage.entity.OrderDetailInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.config.ConfigCommonItem;

public class ConsumeCodeAdapter extends BaseAdapter implements View.OnClickListener
{
	private Context						context;
	/**
	 * Held by reference: setOrders keeps the caller's list, and appendOrders adds into that same
	 * list.
	 */
	private List<OrderDetailInfo>		orders;
	private OnConsumeCodeClickListener	listener;

	public ConsumeCodeAdapter(Context context)
	{
		this.context = context;
	}

	public void setOrders(List<OrderDetailInfo> orders)
	{
		this.orders = orders;
		notifyDataSetChanged();
	}

	/**
	 * A new list is created only when none was set; otherwise the orders are added to the list
	 * given to setOrders, so the caller's list grows too.
	 */
	public void appendOrders(List<OrderDetailInfo> orders)
	{
		if (this.orders == null)
		{
			this.orders = new ArrayList<OrderDetailInfo>();
		}
		this.orders.addAll(orders);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Callers stay within getCount, which is 0 while orders is null, so this is not reached
		// with a null list.
		return orders.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so row ids do not tell orders apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_consume_code_list, null);
			ConsumeCodeViewHolder viewHolder = new ConsumeCodeViewHolder();
			viewHolder.goodView = convertView.findViewById(R.id.rl_good);
			viewHolder.icon = (AdjImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.expiredIcon = (AdjImageView) convertView.findViewById(R.id.iv_expired);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.numView = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.couponItem = (ConfigCommonItem) convertView.findViewById(R.id.cci_coupon);
			viewHolder.shopItem = (ConfigCommonItem) convertView.findViewById(R.id.cci_shop);

			// Listeners are attached once, at inflation, because onClick reads the order from the
			// view tag instead of capturing it.
			viewHolder.goodView.setOnClickListener(this);
			viewHolder.couponItem.setOnClickListener(this);
			viewHolder.shopItem.setOnClickListener(this);

			convertView.setTag(viewHolder);
		}

		ConsumeCodeViewHolder viewHolder = (ConsumeCodeViewHolder) convertView.getTag();
		OrderDetailInfo item = (OrderDetailInfo) getItem(position);

		bindIcon(viewHolder, item);
		bindName(viewHolder, item);
		bindCoupon(viewHolder, item);

		bindExpired(viewHolder, item);
		bindShop(viewHolder, item);

		// Tags are reset on every bind so that a click on a recycled row reports the order it now
		// shows, not the one it was built for.
		viewHolder.shopItem.setTag(item);
		viewHolder.goodView.setTag(item);
		viewHolder.couponItem.setTag(item);
		return convertView;
	}

	private void bindIcon(ConsumeCodeViewHolder viewHolder, OrderDetailInfo item)
	{
		// Each link in the chain is checked; if any is absent, no image call is made and the view
		// keeps whatever image it already had.
		if (item != null && item.getBriefInfos() != null && item.getBriefInfos().size() != 0
				&& item.getBriefInfos().get(0) != null
				&& item.getBriefInfos().get(0).getGoodInfo() != null)
		{
			viewHolder.icon.setImage(item.getBriefInfos().get(0).getGoodInfo().getIconUrl());
		}
	}

	private void bindName(ConsumeCodeViewHolder viewHolder, OrderDetailInfo item)
	{
		// Only the first brief info is shown; a quantity of 3 renders as "×3".
		if (item.getBriefInfos().size() > 0)
		{
			OrderBriefInfo orderBriefInfo = item.getBriefInfos().get(0);
			viewHolder.nameView.setText(orderBriefInfo.getGoodInfo().getName());
			viewHolder.numView.setText("×" + String.valueOf(orderBriefInfo.getQuantity()));
		}
	}

	private void bindCoupon(ConsumeCodeViewHolder viewHolder, OrderDetailInfo item)
	{
		// Starts orange with the one-dimensional code icon; the state checks below may repaint it
		// gray, and states other than "pay" and "consume" stay orange.
		viewHolder.couponItem.getTitleView()
				.colorText(context, item.getDiscountCode(), R.color.orange).apply();
		viewHolder.couponItem.setIconResource(R.drawable.one_dimen_code, true);

		String state = item.getState();
		boolean isPay = "pay".equals(state);
		boolean isConsume = "consume".equals(state);
		if (isPay)
		{
			// Deadline is compared in seconds: with getCurrentMillis at 5,000,500 the right side
			// is 5,000, so a deadline of 4,999 counts as expired and 5,000 does not.
			if (item.getDeadline() < (TimeUtils.getCurrentMillis() / 1000))
			{
				viewHolder.couponItem.getTitleView().colorText(context, item.getDiscountCode(), R.color.gray_text).apply();
			}
			else
			{
				viewHolder.couponItem.getTitleView().colorText(context, item.getDiscountCode(), R.color.orange).apply();
			}
		}
		else if (isConsume)
		{
			viewHolder.couponItem.getTitleView().colorText(context, item.getDiscountCode(), R.color.gray_text).apply();
		}
	}

	private void bindShop(ConsumeCodeViewHolder viewHolder, OrderDetailInfo item)
	{
		// The shop name fills title and subtitle; for "pay" and "consume" the title is then
		// replaced by an expired, paid or consumed label, while other states keep the shop name as
		// title.
		viewHolder.shopItem.setTitle(item.getShopInfo().getShopName());
		viewHolder.shopItem.setSubTitle(item.getShopInfo().getShopName());
		String state = item.getState();
		boolean isPay = "pay".equals(state);
		boolean isConsume = "consume".equals(state);

		if (isPay)
		{
			if (item.getDeadline() < (TimeUtils.getCurrentMillis() / 1000))
			{
				viewHolder.shopItem.getTitleView()
						.colorText(context, CommonUtils.getResString(context, R.string.expired),
								R.color.gray_text).apply();
			}
			else
			{
				viewHolder.shopItem.getTitleView()
						.colorText(context, CommonUtils.getResString(context, R.string.payed),
								R.color.orange).apply();
			}
		}
		else if (isConsume)
		{
			viewHolder.shopItem.getTitleView()
					.colorText(context, CommonUtils.getResString(context, R.string.consumed),
							R.color.gray_text).apply();
		}
	}

	private void bindExpired(ConsumeCodeViewHolder viewHolder, OrderDetailInfo item)
	{
		// The badge shows only for paid orders past their deadline; consumed orders never get it,
		// and GONE in the else branch clears it from recycled rows.
		if("pay".equals(item.getState()) && item.getDeadline() < TimeUtils.getCurrentSeconds())
		{
			viewHolder.expiredIcon.setVisibility(View.VISIBLE);
			viewHolder.expiredIcon.setImage(R.drawable.expired);
		}
		else
		{
			viewHolder.expiredIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{

		Object tag = v.getTag();
		// Clicks are dropped when no listener is set or the tag is not an order.
		if (tag == null || !(tag instanceof OrderDetailInfo) || listener == null)
		{
			return;
		}

		OrderDetailInfo order = (OrderDetailInfo) tag;

		// The view id picks the callback; ids other than the three row regions do nothing.
		switch (v.getId())
		{
			case R.id.rl_good:
				listener.onGoodClick(order);
				break;
			case R.id.cci_coupon:
				listener.onCouponClick(order);
				break;
			case R.id.cci_shop:
				listener.onShopClick(order);
				break;
		}
	}

	private class ConsumeCodeViewHolder
	{
		View goodView;
		AdjImageView icon;
		AdjImageView expiredIcon;
		TextView nameView;
		TextView numView;
		ConfigCommonItem couponItem;
		ConfigCommonItem shopItem;
	}

	public void setOnConsumeCodeClickListener(OnConsumeCodeClickListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Receives the order behind the clicked region: product area, coupon item or shop item.
	 */
	public interface OnConsumeCodeClickListener
	{
		void onGoodClick(OrderDetailInfo order);

		void onCouponClick(OrderDetailInfo order);

		void onShopClick(OrderDetailInfo order);

	}
}
