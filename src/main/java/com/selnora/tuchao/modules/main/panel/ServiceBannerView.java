/*
 * Shows the banner strip of the service-to-home section. setData stores the HomeInfo, and
 * bindBanners puts its entry-to-home banner list into a HomeHeaderGridView, hiding the whole scene
 * layout when that list is missing or empty. Tapping a banner looks it up by position in the
 * stored homeInfo, reports its title to analytics and opens the banner URL with the title appended
 * through UrlRouter.
 */
package com.selnora.tuchao.modules.main.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.main.home.widget.HomeHeaderGridView;
import com.selnora.tuchao.modules.main.home.widget.IndexedImagePager;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.HomeInfo;

import ycw.base.ui.AdjTextView;

/**
 * @desc   : 爱到家面板中服务到家的banner部分
 */
public class ServiceBannerView extends LinearLayout {

	private static final String TAG = ServiceBannerView.class.getSimpleName();

	private Context context;
	private View sceneLayout;
	private HomeHeaderGridView serviceGrid;
	private IndexedImagePager hotSaleImagePager;

	private HomeInfo homeInfo; // 首页信息
	private LinearLayout hotSaleLayout; // 热卖布局
	private AdjTextView hotSaleTitle; // 热卖标题
	/**
	 * Reads the homeInfo field, so a position refers to the list last given to setBannerInfo; both
	 * come from the same setData call.
	 */
	private HomeHeaderGridView.BannerClickListener bannerClickListener = new HomeHeaderGridView.BannerClickListener() {

		@Override
		public void onBannerClick(int position) {
			Log.d("devuser", "点击了服务到家头部的第" + position + "个banner");
			BannerInfo banner = homeInfo.getEntryToHome().getLstBanner().get(position);
			String bannerTitle = banner.getTitle(); // banner的标题
			// The tracked value is what UrlRouter.extractTitle returns for the title, while the
			// opened URL gets the full title appended.
			AnalyticsHelper.reportEventWithValue(context, "kUMToHomeService", UrlRouter.extractTitle(bannerTitle));
			String url = UrlRouter.appendTitle(banner.getUrl(), bannerTitle);
			UrlRouter.getInstance().openUrl(context, url, "ToHomeService");

		}
	};

	public ServiceBannerView(Context context) {
		super(context);
		initView(context, null);
	}

	public ServiceBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.context = context;
		View rootView = LayoutInflater.from(context).inflate(R.layout.almedex_panel_banner, this);

		sceneLayout = rootView.findViewById(R.id.ll_scene);
		serviceGrid = (HomeHeaderGridView) rootView.findViewById(R.id.gv_service_to_home);
		
		hotSaleLayout =  (LinearLayout) rootView.findViewById(R.id.ll_recommend_hot_sale); 
		hotSaleImagePager = (IndexedImagePager) hotSaleLayout.findViewById(R.id.iip_hot_sale);
		hotSaleTitle = (AdjTextView) hotSaleLayout.findViewById(R.id.title);
		hotSaleTitle.setText(R.string.hot_sale);
		hotSaleTitle.setTextColor(getResources().getColor(R.color.gray_text));
		onInitDone();
	}

	private void onInitDone() {
	}

	public void setData(HomeInfo homeInfo) {
		// Stored as given, even null; bindBanners then leaves the views unchanged.
		this.homeInfo = homeInfo;
		bindBanners(homeInfo);
	}

	/**
	 * 绑定服务到家头部的banner
	 */
	private void bindBanners(HomeInfo homeInfo) {
		// A null HomeInfo changes nothing; a missing entry or an empty banner list hides
		// sceneLayout, so zero banners hide the section.
		if (homeInfo != null) {

			// 服务到家头部的banner 展示
			if (homeInfo.getEntryToHome() == null || homeInfo.getEntryToHome().getLstBanner() == null
					|| homeInfo.getEntryToHome().getLstBanner().size() <= 0) {
				sceneLayout.setVisibility(GONE);// 隐藏底下服务到家的头部
			} else {

				// The scene layout is shown again here because an earlier bind with no banners may
				// have hidden it.
				sceneLayout.setVisibility(VISIBLE);
				serviceGrid.setVisibility(VISIBLE);
				serviceGrid.setBannerInfo(homeInfo.getEntryToHome().getLstBanner());
				// The listener is set on every bind and reads banners from homeInfo, which setData
				// updated just before.
				serviceGrid.setOnItemClickListener(bannerClickListener);
			}
		}
	}

}
