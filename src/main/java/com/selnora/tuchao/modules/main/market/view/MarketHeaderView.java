/*
 * Builds the market screen's header from an inflated layout that holds an image pager, a
 * horizontal category list and a scrolling text view, and lets the host fill each part on its own.
 * setBanners gives the pager its picture URLs and sends a tapped image to the link of the banner
 * at the same index. setCategories builds a new adapter whose item taps pass through
 * notifyItemClick to the listener from setOnItemClickListener. That listener can be set before or
 * after setCategories, because the adapter callback reads the field only when a tap happens.
 */
package com.selnora.tuchao.modules.main.market.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.main.home.widget.IndexedImagePager;
import com.selnora.tuchao.modules.main.market.adapter.CategoryAdapter;
import com.selnora.tuchao.modules.main.market.bean.CategoryListDao;
import com.selnora.tuchao.modules.main.market.bean.FoodMarketBanner;
import com.selnora.tuchao.modules.main.market.callback.MarketHostListener;
import com.selnora.tuchao.modules.widget.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;

public class MarketHeaderView extends LinearLayout {

	private IndexedImagePager slideShow;
	private RecyclerView shopList;
	private MarqueeTextView timeText;
	private View contentView;
	private Context context;
	private OnItemClickListener itemClickListener;
	MarketHostListener listener;

	public MarketHeaderView(Context context) {
		super(context);
		initView(context, null);
	}

	public MarketHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		// Inflating with this view as root attaches the layout's views as children of this
		// LinearLayout, so the findViewById lookups below search inside that layout.
		contentView = LayoutInflater.from(context).inflate(R.layout.header_market_main, this);
		slideShow = (IndexedImagePager) contentView.findViewById(R.id.vp_slide_show);
		shopList = (RecyclerView) contentView.findViewById(R.id.rv_shop);
		timeText = (MarqueeTextView) contentView.findViewById(R.id.time);
	}

	public void setBanners(final List<FoodMarketBanner> banners) {
		// A null or empty list returns early, so the pager keeps the images and click listener
		// from any earlier call.
		if (null == banners || banners.size() <= 0) {
			return;
		}

		// URLs are collected in banner order, so pager index p lines up with banners.get(p) in the
		// click handler below.
		List<String> urls = new ArrayList<String>();
		for (FoodMarketBanner sb : banners) {
			urls.add(sb.getPicture());
		}

		slideShow.setImages(urls);
		slideShow.setImageClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pager maps the tapped view back to its image index, and that index picks the
				// banner whose link is opened, with "SlideShow" as the source tag; for example,
				// tapping the third image opens banners.get(2).getUrl().
				int p = slideShow.getImageIndex(v);
				String url = banners.get(p).getUrl();
				UrlRouter.getInstance().openUrl(context, url, "SlideShow");
			}
		});
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}


	public void setTime(String text) {
		timeText.setText(text);
	}

	public void setCategories(List<CategoryListDao> categories) {
		// Each call builds a new adapter and layout manager, replacing those from any earlier
		// call.
		CategoryAdapter adapter = new CategoryAdapter(context, categories);
		adapter.setListener((text, index) -> notifyItemClick(text, index));
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		shopList.setLayoutManager(manager);
		shopList.setAdapter(adapter);
	}


	/**
	 * Clicks are dropped while no listener from setOnItemClickListener is set.
	 */
	private void notifyItemClick(String text, int index) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(text, index);
		}
	}

	public void setListener(MarketHostListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(String text, int index);
	}
}
