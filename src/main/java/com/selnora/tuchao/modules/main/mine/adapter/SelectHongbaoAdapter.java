/*
 * Renders HongbaoInfo rows for picking one entry, with amount, title, threshold, validity dates, a
 * top label, an optional new-user badge and a gray mask. setHongbaoList supplies the rows, the
 * HongbaoListInfo whose system time decides expiry, and the id of the chosen entry; getView
 * repaints the fields on each call and then marks the row's hongbao layout as selected or not.
 * Expired or used entries turn their amount, title and top label gray, while the mask alpha and
 * the new-user badge also react to entries that cannot be used. Background drawables and colors
 * follow the type values 1, 2 and 3.
 */
package com.selnora.tuchao.modules.main.mine.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.HongbaoInfo;
import com.selnora.tuchao.storage.entity.HongbaoListInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.PriceFormatter;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;

/**
 * Listview items
 */
public class SelectHongbaoAdapter extends BaseAdapter
{
	private List<HongbaoInfo>			hongbaos;
	private HongbaoListInfo				hongbaoList;
	private Context						context;
	private int							pinkColor;
	private int                         orangeColor;
	private int							grayColor;
	private int							thirdTextColor;
	private int							commonBgColor;
	/**
	 * -1 means no specific choice, and getView then marks every row selected; the constructor
	 * starts with -1.
	 */
	private long						selectedId;

	public SelectHongbaoAdapter(Context context)
	{
		this.selectedId = -1;
		this.context = context;
		pinkColor = this.context.getResources().getColor(R.color.hongbao_pink);
		orangeColor = this.context.getResources().getColor(R.color.orange);
		grayColor = this.context.getResources().getColor(R.color.gray_text5);
		thirdTextColor = this.context.getResources().getColor(R.color.third_normal_text);
		commonBgColor = this.context.getResources().getColor(R.color.common_bg);
	}

	/**
	 * The list info must be non-null; rows come from its getLstHongbao and expiry checks use its
	 * system time.
	 */
	public void setHongbaoList(HongbaoListInfo hongbaoList, long selectedId)
	{
		this.hongbaoList = hongbaoList;
		this.selectedId = selectedId;
		this.hongbaos = hongbaoList.getLstHongbao();
		notifyDataSetChanged();
	}

	/**
	 * Adds into the list from setHongbaoList, changing it in place; a fresh list is made only when
	 * none was set.
	 */
	public void appendHongbaos(List<HongbaoInfo> hongbaos)
	{
		if (this.hongbaos == null)
		{
			this.hongbaos = new ArrayList<>();
		}
		this.hongbaos.addAll(hongbaos);
		notifyDataSetChanged();
	}

	/**
	 * No refresh is triggered, so rows take the new color the next time getView binds them.
	 */
	public void setBackgroundColor(int color)
	{
		commonBgColor = color;
	}

	@Override
	public int getCount()
	{
		return hongbaos == null ? 0 : hongbaos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return hongbaos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.item_hongbao_list_select, null);
			SelectHongbaoViewHolder viewHolder = new SelectHongbaoViewHolder();
			viewHolder.amountView = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.conditionView = (TextView) convertView.findViewById(R.id.tv_condition);
			viewHolder.validTimeView = (TextView) convertView.findViewById(R.id.tv_valid_time);
			// The font is loaded from assets once per inflated row; recycled rows keep theirs.
			viewHolder.validTimeView.setTypeface(Typeface.createFromAsset(context.getAssets(), "HelveticaNeue.ttf"));
			viewHolder.topLabel = (AdjTextView) convertView.findViewById(R.id.iv_top);
			viewHolder.newUserIcon = (AdjImageView) convertView.findViewById(R.id.iv_new_user_only);
			viewHolder.grayMask = convertView.findViewById(R.id.v_gray);
			viewHolder.hongbaoLayout = convertView.findViewById(R.id.ll_hongbao);
			convertView.setTag(viewHolder);
		}
		
		SelectHongbaoViewHolder holder = (SelectHongbaoViewHolder) convertView.getTag();
		HongbaoInfo info = (HongbaoInfo) getItem(position);
		
		bindGrayMask(holder, info);
		// Applied on every bind so recycled rows pick up a color given through setBackgroundColor.
		convertView.setBackgroundColor(commonBgColor);
		
		bindHongbaoBackground(holder, info);
		bindTitle(holder, info);
		bindThreshold(holder, info);
		bindValidTime(holder, info);
		bindTopLabel(holder, info);
		bindAmount(holder, info);
		bindNewUserIcon(holder, info);
		
		// With selectedId 7 only the row whose id is 7 is selected; with -1 every row is.
		if(selectedId == -1)
		{
			holder.hongbaoLayout.setSelected(true);
		}
		else
		{
			holder.hongbaoLayout.setSelected(selectedId == info.getId());
		}
		return convertView;
	}
	
	private void bindHongbaoBackground(SelectHongbaoViewHolder holder, HongbaoInfo info)
	{
		// Only types 1 to 3 set a background drawable here.
		switch(info.getType())
		{
			case 1:
				holder.hongbaoLayout.setBackgroundResource(R.drawable.bg_hongbao_item_fbi);
				break;
			case 2:
				holder.hongbaoLayout.setBackgroundResource(R.drawable.bg_hongbao_item_meal);
				break;
			case 3:
				holder.hongbaoLayout.setBackgroundResource(R.drawable.bg_hongbao_item_all);
				break;
		}
	}
	
	private void bindGrayMask(SelectHongbaoViewHolder holder, HongbaoInfo info)
	{
		boolean isExpired = isExpired(info.getExpireTime());
		boolean isUsed = info.isUsed();
		boolean canUse = info.isCanUse();
		// Unlike the text binders, an entry with isCanUse false also gets alpha 0.5; both branches
		// set alpha so recycled rows are reset.
		if (isExpired || isUsed || !canUse)
		{
			holder.grayMask.setAlpha(0.5f);
		}
		else
		{
			holder.grayMask.setAlpha(1.0f);
		}
	}

	private void bindNewUserIcon(SelectHongbaoViewHolder holder, HongbaoInfo info)
	{
		if ("user".equals(info.getFrom()))
		{
			holder.newUserIcon.setVisibility(View.VISIBLE);
			if(info.getType() == 1)
			{
				holder.newUserIcon.setImage(R.drawable.hongbao_new_user_only_fbi);
			}
			else
			{
				holder.newUserIcon.setImage(R.drawable.hongbao_new_user_only);
			}
			// Checked after the type image so the used image replaces it for expired, used or
			// non-usable entries; entries whose from value is not "user" hide the badge.
			if (isExpired(info.getExpireTime()) || info.isUsed()
					|| !info.isCanUse())
			{
				holder.newUserIcon.setImage(R.drawable.hongbao_new_user_only_used);
			}
		}
		else
		{
			holder.newUserIcon.setVisibility(View.GONE);
		}
	}

	private void bindAmount(SelectHongbaoViewHolder holder, HongbaoInfo info)
	{
		boolean isExpired = isExpired(info.getExpireTime());
		boolean isUsed = info.isUsed();
		int type = info.getType();
		float amount = info.getAmount();
		// Type 1 is pink and types 2 and 3 orange; other types get no amount call unless expired
		// or used, when the gray call below sets it.
		switch (type)
		{
			case 1:
				holder.setAmount(amount, pinkColor);
				break;
			case 2:
			case 3:
				holder.setAmount(amount, orangeColor);
				break;
			default:
				break;
		}
		// gray out when the hongbao is expired or used
		if (isExpired || isUsed)
		{
			holder.setAmount(amount, grayColor);
		}
	}
	
	private void bindTopLabel(SelectHongbaoViewHolder holder, HongbaoInfo info)
	{
		boolean isExpired = isExpired(info.getExpireTime());
		boolean isUsed = info.isUsed();
		int type = info.getType();
		// The label follows the amount's colors: pink for type 1, orange for 2 and 3, gray once
		// expired or used; an entry with isCanUse false keeps its type color.
		switch (type)
		{
			case 1:
				holder.setTopLabelColor(pinkColor);
				break;
			case 2:
			case 3:
				holder.setTopLabelColor(orangeColor);
				break;
			default:
				break;
		}
		if (isExpired || isUsed)
		{
			holder.setTopLabelColor(grayColor);
		}
	}

	private void bindTitle(SelectHongbaoViewHolder holder, HongbaoInfo info)
	{
		boolean isExpired = isExpired(info.getExpireTime());
		boolean isUsed = info.isUsed();
		// Title precedence: the type's default string, then the entry's own title if non-empty,
		// else the shop name if present; gray is applied last.
		switch (info.getType())
		{
			case 1:
				holder.setTitleRes(R.string.hongbao_special);
				holder.setTitleColor(pinkColor);
				break;
			case 2:
				holder.setTitleRes(R.string.hongbao_nearby);
				holder.setTitleColor(orangeColor);
				break;
			case 3:
				holder.setTitleRes(R.string.hongbao_all);
				holder.setTitleColor(orangeColor);
				break;
			default:
				break;
		}

		if (!TextUtils.isEmpty(info.getTitle()))
		{
			holder.setTitle(info.getTitle());
		}
		else if(info != null && info.getShopBriefInfo() != null 
				&& !TextUtils.isEmpty(info.getShopBriefInfo().getShopName()))
		{
			holder.setTitle(info.getShopBriefInfo().getShopName());
		}

		// gray out when the hongbao is expired or used
		if (isExpired || isUsed)
		{
			holder.setTitleColor(grayColor);
		}
	}

	private void bindThreshold(SelectHongbaoViewHolder holder, HongbaoInfo info)
	{
		// No color is set here, so the text keeps the layout's color in every state. A threshold
		// of 0 shows the no-condition text, a positive one is formatted, and a negative one leaves
		// the text unchanged.
		if (info.getThreshold() == 0)
		{
			holder.setNoThreshold();
		}
		else if (info.getThreshold() > 0)
		{
			holder.setThresholdText(info.getThreshold());
		}
	}

	private void bindValidTime(SelectHongbaoViewHolder holder, HongbaoInfo info)
	{
		String start = TimeUtils.formatDate(info.getAvailableTime());
		String end = TimeUtils.formatDate(info.getExpireTime());
		// If both times format to the same string only one date is shown through limited_use;
		// otherwise they are joined as a range.
		if (start.equals(end))
		{
			holder.setValidUntil(start);
		}
		else
		{
			holder.setValidRange(start, end);
		}
	}
	
	/**
	 * Compares against the list info's system time, not the device clock, and returns false until
	 * setHongbaoList has been called.
	 */
	private boolean isExpired(long expireTime)
	{
		return hongbaoList != null && expireTime < hongbaoList.getSysTime();
	}

	private class SelectHongbaoViewHolder
	{
		TextView amountView;
		TextView titleView;
		TextView conditionView;
		TextView validTimeView;
		AdjTextView topLabel;
		AdjImageView newUserIcon;
		View hongbaoLayout;
		View grayMask;

		public void setTopLabelColor(int color)
		{
			// The label's background, not its text, carries the color.
			topLabel.setBackgroundColor(color);
		}
		
		public void setTitle(String title)
		{
			titleView.setText(title);
		}

		public void setTitleRes(int resId)
		{
			titleView.setText(resId);
		}

		public void setTitleColor(int color)
		{
			titleView.setTextColor(color);
		}

		/**
		 * Only the part after '.' shrinks to 60%. For "8.5", index 2 shrinks. With no '.', indexOf
		 * gives -1 and nothing shrinks.
		 */
		public void setAmount(float amount, int color)
		{
			String amountString = PriceFormatter.formatPriceCompact(amount);
			SpannableString styledText = new SpannableString(amountString);
			int separate = amountString.indexOf('.');
			if (separate >= 0)
			{
				styledText.setSpan(new RelativeSizeSpan(0.60f), separate + 1, amountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			amountView.setText(styledText, TextView.BufferType.SPANNABLE);
			amountView.setTextColor(color);
		}

		public void setThresholdText(int priceThreshold)
		{
			conditionView.setText(CommonUtils.formatResString(context,
					R.string.hongbao_threshold, String.valueOf(priceThreshold)));
		}

		public void setNoThreshold()
		{
			conditionView.setText(R.string.hongbao_no_condition);
		}

		public void setValidRange(String start, String end)
		{
			// Start and end are joined by the separator character written here, with no spaces.
			validTimeView.setText(start + "至" + end);
		}

		public void setValidUntil(String validUntil)
		{
			validTimeView.setText(
					CommonUtils.formatResString(context, R.string.limited_use, validUntil));
		}
	}

}
