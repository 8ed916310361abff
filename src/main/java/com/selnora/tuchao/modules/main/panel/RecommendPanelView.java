/*
 * Shows the hot-sale carousel from the HomeInfo passed to setData. bindHotSale builds one
 * HotSaleItemView per good in the hot-sale BannerInfo, hands them to the IndexedImagePager and
 * wires each click to openHotSaleItem with that good's index. openHotSaleItem looks the good up
 * again in the stored homeInfo, logs an analytics event and opens GoodDetailActivity. A hot-sale
 * entry that is missing or has no goods hides the whole hot-sale block.
 */
package com.selnora.tuchao.modules.main.panel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.main.home.activity.GoodDetailActivity;
import com.selnora.tuchao.modules.main.home.widget.HomeHeaderGridView;
import com.selnora.tuchao.modules.main.home.widget.HotSaleItemView;
import com.selnora.tuchao.modules.main.home.widget.IndexedImagePager;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.HomeInfo;

import java.util.Arrays;
import java.util.List;

import ycw.base.ui.AdjTextView;

/**
 * @desc   : 爱到家面板中的推荐热卖部分
 */
public class RecommendPanelView extends LinearLayout {
	private static final String TAG = RecommendPanelView.class.getSimpleName();

	private Context context;
	private View sceneLayout;
	private HomeHeaderGridView serviceGrid;
	private IndexedImagePager hotSaleImagePager;

	private HomeInfo homeInfo; // 首页信息
	private LinearLayout hotSaleLayout; // 热卖布局
	private AdjTextView hotSaleTitle; // 热卖标题
	private HomeHeaderGridView.BannerClickListener bannerClickListener = new HomeHeaderGridView.BannerClickListener() {

		@Override
		public void onBannerClick(int position) {
			Log.d("devuser", "点击了服务到家头部的第" + position + "个banner");
			BannerInfo banner = homeInfo.getEntryToHome().getLstBanner().get(position);
			String bannerTitle = banner.getTitle(); // banner的标题
			AnalyticsHelper.reportEventWithValue(context, "kUMToHomeService", UrlRouter.extractTitle(bannerTitle));
			String url = UrlRouter.appendTitle(banner.getUrl(), bannerTitle);
			UrlRouter.getInstance().openUrl(context, url, "ToHomeService");

		}
	};

	public RecommendPanelView(Context context) {
		super(context);
		initView(context, null);
	}

	public RecommendPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.almedex_panel_recommend, this);

		sceneLayout = rootView.findViewById(R.id.ll_scene);
		serviceGrid = (HomeHeaderGridView) rootView.findViewById(R.id.gv_service_to_home);
		
		hotSaleLayout =  (LinearLayout) rootView.findViewById(R.id.ll_recommend_hot_sale); 
		hotSaleImagePager = (IndexedImagePager) hotSaleLayout.findViewById(R.id.iip_hot_sale);
		hotSaleTitle = (AdjTextView) hotSaleLayout.findViewById(R.id.title);
		// Default title; bindHotSale replaces it only when the data carries a non-empty title.
		hotSaleTitle.setText(R.string.hot_sale);
		hotSaleTitle.setTextColor(getResources().getColor(R.color.gray_text));
		onInitDone();
	}

	private void onInitDone() {
	}

	public void setData(HomeInfo homeInfo) {
		// A null argument keeps the previously stored homeInfo, so the items already shown still
		// resolve on click; bindHotSale then does nothing.
		if (homeInfo != null) {
			this.homeInfo = homeInfo;
		}
		bindHotSale(homeInfo);
	}




	private void bindHotSale(HomeInfo homeInfo) {
		// A null HomeInfo leaves the layout as it is, while data without hot-sale goods hides it.
		if (homeInfo != null) {
			if (homeInfo.getEntryToHome() != null && homeInfo.getEntryToHome().getHotSale() != null) {

				BannerInfo hotSaleBanner = homeInfo.getEntryToHome().getHotSale();
				if (hotSaleBanner.getLstGood() != null && hotSaleBanner.getLstGood().size() > 0) {
					String hotSaleTitleStr = hotSaleBanner.getTitle();
					List<GoodInfo> hotSaleGoodsInfo = hotSaleBanner.getLstGood();
					hotSaleLayout.setVisibility(VISIBLE); // 显示热卖布局
					hotSaleImagePager.setVisibility(VISIBLE);
					hotSaleTitle.setVisibility(VISIBLE);

					if (!TextUtils.isEmpty(hotSaleTitleStr)) {
						hotSaleTitle.setText(hotSaleTitleStr); // 设置热卖标题
					}

					// One view per good in list order, so array index equals list index; for
					// example, 3 goods give views 0 to 2.
					HotSaleItemView[] items = new HotSaleItemView[hotSaleGoodsInfo.size()];
					for (int i = 0; i < hotSaleGoodsInfo.size(); i++) {
						items[i] = new HotSaleItemView(context, hotSaleGoodsInfo.get(i));
						// A final copy of i for the listener; tapping the third view calls
						// openHotSaleItem(2).
						final int position = i;
						items[i].setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								openHotSaleItem(position);

							}
						});

					}
					// Views are rebuilt on every bind, and the pager gets a fixed-size list backed
					// by the array.
					hotSaleImagePager.setViews(Arrays.asList(items));

				} else {
					// 默认不显示
					hotSaleLayout.setVisibility(GONE);
				}
			} else {
				// 默认不显示
				hotSaleLayout.setVisibility(GONE);
			}
		}
	}
	public void openHotSaleItem(int position) {
		// Reads the good from the stored homeInfo rather than from the view, so the index must
		// match the list that built the pager; setData stores and rebuilds both from the same
		// data.
		GoodInfo item = homeInfo.getEntryToHome().getHotSale().getLstGood().get(position);
		AnalyticsHelper.reportEventWithValue(context, "kUMExplosiveItem", item.getName());
		// The source passed to the detail page is the fixed value "default".
		openGoodDetail(item.getId(), "default");
	}

	public void openGoodDetail(long id, String from) {
		// The analytics event tags the source as 附近商家 whatever from holds; GoodDetailActivity then
		// starts with from and id as extras.
		AnalyticsHelper.reportEventWithKeyValue(context, "KUMDetailTeam", "from", "附近商家");
		ActivityLauncher.startActivityWithExtras(context, GoodDetailActivity.class,
				new UrlParams().put("from", from).put("id", id));
	}

}
