/*
 * Renders HongbaoInfo rows with amount, title, spend threshold, validity dates, an optional
 * new-user badge and a use button. setHongbaoList supplies both the rows and the HongbaoListInfo
 * whose getSysTime is the reference for expiry, so entries are never treated as expired before it
 * has been called. getView runs bindNewUserIcon, bindHongbao and bindClick on every call;
 * bindHongbao derives one unavailable flag (expired or used) for the text binders. Type values 1,
 * 2 and 3 pick colors, titles, dividers and the link the use button opens, and the colors are
 * resolved once in the constructor.
 */
package com.selnora.tuchao.modules.main.mine.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.storage.entity.HongbaoInfo;
import com.selnora.tuchao.storage.entity.HongbaoListInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.PriceFormatter;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;

/**
 * Listview items
 */
public class HongbaoAdapter extends BaseAdapter
{
	/**
	 * Passed as the last argument of every UrlRouter.openUrl call made by the use button.
	 */
	private static final String	TAG	= HongbaoAdapter.class.getSimpleName();;

	private OnHongbaoActionListener		listener;
	private List<HongbaoInfo>			hongbaos;
	private HongbaoListInfo				hongbaoList;
	private Context						context;
	/**
	 * Resolved once from resources in the constructor and reused by all binders; the gray value
	 * replaces the type colors for unavailable entries.
	 */
	private int							pinkColor;
	private int							orangeColor;
	private int							grayColor;
	private int							thirdTextColor;

	public HongbaoAdapter(Context context)
	{
		this.context = context;
		pinkColor = this.context.getResources().getColor(R.color.hongbao_pink);
		orangeColor = this.context.getResources().getColor(R.color.orange);
		grayColor = this.context.getResources().getColor(R.color.gray_text5);
		thirdTextColor = this.context.getResources().getColor(R.color.third_normal_text);
	}

	/**
	 * The list info must be non-null; rows come from its getLstHongbao, and keeping it is what
	 * lets isExpired compare against its system time.
	 */
	public void setHongbaoList(HongbaoListInfo hongbaoList)
	{
		this.hongbaoList = hongbaoList;
		this.hongbaos = hongbaoList.getLstHongbao();
		notifyDataSetChanged();
	}

	/**
	 * Adds into the list taken from setHongbaoList or setHongbaos, changing it in place; a fresh
	 * list is made only when none was set, and expiry stays off until setHongbaoList is called.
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

	public void setHongbaos(List<HongbaoInfo> hongbaos)
	{
		// A null or empty list is ignored, keeping the current rows and skipping the refresh.
		if (hongbaos != null && hongbaos.size() > 0)
		{
			this.hongbaos = hongbaos;
			notifyDataSetChanged();
		}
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
					.inflate(R.layout.item_hongbao_list, null);
			HongbaoViewHolder viewHolder = new HongbaoViewHolder();
			viewHolder.amountView = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.conditionView = (TextView) convertView.findViewById(R.id.tv_condition);
			viewHolder.validTimeView = (TextView) convertView.findViewById(R.id.tv_valid_time);
			// The font is loaded from assets once per inflated row; recycled rows keep theirs.
			viewHolder.validTimeView.setTypeface(
					Typeface.createFromAsset(context.getAssets(), "HelveticaNeue.ttf"));
			viewHolder.newUserIcon = (AdjImageView) convertView.findViewById(R.id.iv_new_user_only);
			viewHolder.divider = (ImageView) convertView.findViewById(R.id.iv_divider);
			viewHolder.useButton = (TextView) convertView.findViewById(R.id.btn_use_now);
			convertView.setTag(viewHolder);
		}

		HongbaoViewHolder holder = (HongbaoViewHolder) convertView.getTag();
		HongbaoInfo info = (HongbaoInfo) getItem(position);

		bindNewUserIcon(holder, info);
		bindHongbao(holder, info);
		// Binding runs on every call, recycled rows included, so each binder has to set every view
		// state it touches.
		bindClick(holder, info);
		return convertView;
	}
	
	private void bindClick(HongbaoViewHolder holder, final HongbaoInfo info)
	{
		// A new listener replaces the previous one on each bind and captures this row's info, so a
		// recycled button opens the link for the entry it now shows; types other than 1, 2 and 3
		// do nothing on click.
		holder.useButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				switch (info.getType())
				{
					case 1:
					case 3:
						// Types 1 and 3 share the same fbi route built from the tuchao_url string.
						UrlRouter.getInstance().openUrl(context, context.getString(R.string.tuchao_url) + "://fbi", TAG);
						break;
					case 2:
						ShopBriefInfo shopInfo = info.getShopBriefInfo();
						// 没有店铺信息时打开 partners 页面
						if (shopInfo == null)
						{
							UrlRouter.getInstance().openUrl(context, context.getString(R.string.tuchao_url) + "://partners", TAG);
						}
						else
						{
							String jump = shopInfo.getJump();
							// 跳转链接为空时打开对应 id 的 partner 页面
							if (TextUtils.isEmpty(jump))
							{
								// With shop id 42 the URL is the tuchao_url string followed by
								// "://partner?id=42".
								String url = context.getString(R.string.tuchao_url) + "://partner?id=";
								url = url + shopInfo.getId();
								UrlRouter.getInstance().openUrl(context, url, TAG);
							}
							else
							{
								UrlRouter.getInstance().openUrl(context, jump, TAG);
							}
						}
						break;
				}
			}
		});
	}

	private void bindNewUserIcon(HongbaoViewHolder holder, HongbaoInfo info)
	{
		// Only entries whose from value is "user" show the badge; all others hide it.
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
			// Checked after the type image so the used image replaces it; unlike bindHongbao's
			// flag, an entry with isCanUse false also gets the used image here.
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

	private void bindHongbao(HongbaoViewHolder holder, HongbaoInfo info)
	{
		boolean isExpired = isExpired(info.getExpireTime());
		boolean isUsed = info.isUsed();

		// One flag feeds the four text binders, while bindUseButton recomputes expiry and use
		// itself; isCanUse plays no part in this flag.
		boolean isUnavailable = isExpired || isUsed;

		bindAmount(holder, info, isUnavailable);
		bindTitle(holder, info, isUnavailable);
		bindCondition(holder, info, isUnavailable);
		bindValidTime(holder, info, isUnavailable);
		bindUseButton(holder, info);
	}

	private void bindAmount(HongbaoViewHolder holder, HongbaoInfo info, boolean isUnavailable)
	{
		int type = info.getType();
		float amount = info.getAmount();
		// Type 1 is pink and types 2 and 3 orange; other types get no amount call here unless
		// unavailable, when the gray call below sets it.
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
		if (isUnavailable)
		{
			holder.setAmount(amount, grayColor);
		}
	}

	private void bindTitle(HongbaoViewHolder holder, HongbaoInfo info, boolean isUnavailable)
	{
		// Title precedence: the type's default string, then the entry's own title if non-empty,
		// else the shop name if present. A type 2 entry with an empty title and a shop name shows
		// the shop name in orange.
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
		if (isUnavailable)
		{
			holder.setTitleColor(grayColor);
		}
	}

	private void bindCondition(HongbaoViewHolder holder, HongbaoInfo info, boolean isUnavailable)
	{
		// Color is set first so it applies whatever text follows. A threshold of 0 shows the
		// no-condition text, a positive one such as 50 is formatted into the threshold string, and
		// a negative one leaves the text unchanged.
		holder.setThresholdColor(isUnavailable ? grayColor : thirdTextColor);
		if (info.getThreshold() == 0)
		{
			holder.setNoThreshold();
		}
		else if (info.getThreshold() > 0)
		{
			holder.setThresholdText(info.getThreshold());
		}
	}

	private void bindValidTime(HongbaoViewHolder holder, HongbaoInfo info, boolean isUnavailable)
	{
		holder.setValidColor(isUnavailable ? grayColor : thirdTextColor);

		// If both times format to the same string only one date is shown through limited_use;
		// otherwise they are joined as a range.
		String start = TimeUtils.formatDate(info.getAvailableTime());
		String end = TimeUtils.formatDate(info.getExpireTime());
		if (start.equals(end))
		{
			holder.setValidUntil(start);
		}
		else
		{
			holder.setValidRange(start, end);
		}
	}
	
	private void bindUseButton(HongbaoViewHolder holder, HongbaoInfo info)
	{
		boolean isExpired = isExpired(info.getExpireTime());
		boolean isUsed = info.isUsed();
		
		// When an entry is both expired and used, the expired label is chosen; disabling the
		// button keeps the listener from bindClick from firing.
		if(isExpired || isUsed)
		{
			holder.divider.setImageResource(R.drawable.hongbao_gray_divider);
			holder.useButton.setText(isExpired ? R.string.expired1 : R.string.used);
			holder.useButton.setBackgroundColor(grayColor);
			Drawable drawable = context.getResources().getDrawable(R.drawable.arrow_to_right_white);
			holder.useButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
			holder.useButton.setEnabled(false);
		}
		else
		{
			// The white arrow set in the unavailable branch is not cleared here.
			holder.useButton.setText(R.string.to_use);
			// a recycled view may still carry the disabled state of an unavailable item
			holder.useButton.setEnabled(true);
			switch (info.getType())
			{
				case 1:
					holder.divider.setImageResource(R.drawable.hongbao_pink_divider);
					holder.useButton.setBackgroundColor(pinkColor);
					break;
				case 2:
					holder.divider.setImageResource(R.drawable.hongbao_orange_divider);
					holder.useButton.setBackgroundColor(orangeColor);
					break;
				case 3:
					holder.divider.setImageResource(R.drawable.hongbao_orange_divider);
					holder.useButton.setBackgroundColor(orangeColor);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Compares against the time carried by the list info, not the device clock, and returns false
	 * until setHongbaoList has been called.
	 */
	private boolean isExpired(long expireTime)
	{
		return hongbaoList != null && expireTime < hongbaoList.getSysTime();
	}

	private class HongbaoViewHolder
	{
		TextView amountView;
		TextView titleView;
		TextView conditionView;
		TextView validTimeView;
		AdjImageView newUserIcon;
		ImageView divider;
		TextView useButton;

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
		 * For a string of length n with '.' at index k, index 0 and indexes k+1 to n-1 render at
		 * 60% size. For "12.50", k is 2, so index 0 and indexes 3 to 4 shrink. Without a '.', only
		 * index 0 shrinks.
		 */
		public void setAmount(float amount, int color)
		{
			String amountString = PriceFormatter.formatPriceCompact(amount);
			SpannableString styledText = new SpannableString(amountString);
			int separate = amountString.indexOf('.');
			styledText.setSpan(new RelativeSizeSpan(0.60f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (separate >= 0)
			{
				styledText.setSpan(new RelativeSizeSpan(0.60f), separate + 1, amountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			amountView.setText(styledText, TextView.BufferType.SPANNABLE);
			amountView.setTextColor(color);
		}

		public void setThresholdText(int priceThreshold)
		{
			// The threshold is passed as its plain integer string, so 50 becomes "50" inside the
			// formatted resource.
			conditionView.setText(CommonUtils.formatResString(context,
					R.string.hongbao_threshold, String.valueOf(priceThreshold)));
		}

		public void setNoThreshold()
		{
			conditionView.setText(R.string.hongbao_no_condition);
		}

		public void setThresholdColor(int color)
		{
			conditionView.setTextColor(color);
		}

		public void setValidRange(String start, String end)
		{
			// Start and end are joined by a hyphen with no spaces.
			validTimeView.setText(start + "-" + end);
		}

		public void setValidUntil(String validUntil)
		{
			// A single date fills the limited_use format string.
			validTimeView.setText(
					CommonUtils.formatResString(context, R.string.limited_use, validUntil));
		}

		public void setValidColor(int color)
		{
			validTimeView.setTextColor(color);
		}
	}

	public void setOnHongbaoActionListener(OnHongbaoActionListener listener)
	{
		this.listener = listener;
	}

	public interface OnHongbaoActionListener
	{
		void onHongbaoAction(HongbaoInfo hongbaoInfo);
	}

}
