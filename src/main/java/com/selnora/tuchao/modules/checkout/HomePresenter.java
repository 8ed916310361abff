/*
 * Turns a HomeInfo snapshot into the home screen. setHomeInfo stores it, and loadHome fills or
 * hides the top banner carousel, the to-home entry banners and the hot-sale list. Click handlers
 * look up the clicked item by position to open its URL or detail page and report an analytics
 * event. loadBanners keeps the carousel link and title lists index-aligned with the image list,
 * which onBannerClick relies on.
 */
package com.selnora.tuchao.modules.checkout;

import android.content.Context;
import android.util.Log;

import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.modules.contract.HomeContract;
import com.selnora.tuchao.modules.main.home.widget.HomeHeaderGridView;
import com.selnora.tuchao.storage.entity.BannerInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.HomeInfo;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements HomeContract.HomeView {
    private HomeContract.HomePresenter view;
    private HomeInfo homeInfo;

    private List<String> slideUrls;
    private List<String> slideTitles;

    public HomePresenter(HomeContract.HomePresenter view) {
        this.view = view;
    }


    @Override
    public void setHomeInfo(HomeInfo homeInfo) {
        // A null argument is ignored, so the previous snapshot stays in use.
        if(homeInfo != null) {
            this.homeInfo = homeInfo;
        }
    }

    @Override
    public void loadHome() {
        loadBanners();
        loadEntry();
        loadHotSale();
    }

    public void loadBanners() {

        // The carousel is hidden when there is no snapshot or its banner list is missing or empty.
        if(homeInfo == null || homeInfo.getLstTopBanners() == null || homeInfo.getLstTopBanners().size() <= 0) {
            view.hideTopBanners();
            return;
        }

        List<String> urls = new ArrayList<>();
        // The link and title lists are rebuilt on each call, replacing those from an earlier
        // snapshot.
        slideUrls = new ArrayList<>();
        slideTitles = new ArrayList<>();

        List<BannerInfo> banners = homeInfo.getLstTopBanners();
        for (int i = 0; i < banners.size(); i++) {
            BannerInfo bannerInfo = banners.get(i);
            // Null banners are skipped in all three lists at once, so banners [A, null, B] make
            // position 1 refer to B.
            if (bannerInfo != null) {
                urls.add(bannerInfo.getImg());
                slideUrls.add(bannerInfo.getUrl());
                slideTitles.add(bannerInfo.getTitle());
            }
        }

        if (urls.size() > 0) {
            view.showTopBanners(urls);
        } else {
            view.hideTopBanners();
        }
    }

    public void loadEntry() {
        if(homeInfo == null || homeInfo.getEntryToHome() == null
                || homeInfo.getEntryToHome().getLstBanner() == null
                || homeInfo.getEntryToHome().getLstBanner().size() <= 0) {
            view.hideEntry();
            return;
        }
        view.showEntry();
        view.showEntryTitle(homeInfo.getEntryToHome().getTitle());
        view.showEntryBanners(homeInfo.getEntryToHome().getLstBanner(), headerClickListener);
    }

    public void loadHotSale() {
        if(homeInfo == null || homeInfo.getEntryToHome() == null
                || homeInfo.getEntryToHome().getHotSale() == null) {
            view.hideHotSale();
            return;
        }

        BannerInfo hotSaleInfo = homeInfo.getEntryToHome().getHotSale();
        if(hotSaleInfo.getLstGood() == null || hotSaleInfo.getLstGood().size() <= 0) {
            view.hideHotSale();
            return;
        }
        String title = hotSaleInfo.getTitle();
        view.showHotSale(title, hotSaleInfo.getLstGood());
    }

    @Override
    public void onBannerClick(int position) {
        // slideUrls is null until loadBanners builds it; out-of-range or early clicks are ignored.
        if (position < 0 || slideUrls == null || position >= slideUrls.size()) {
            return;
        }
        Context context = view.getViewContext();
        String url = slideUrls.get(position);
        UrlRouter.getInstance().openUrl(context, url, "SlideShow");
        AnalyticsHelper.reportEventWithValue(context, "KUMBanner",
                slideTitles.get(position));
    }

    @Override
    public void onHotSaleClick(int position) {
        // The position indexes the same hot-sale list that loadHotSale passed to showHotSale.
        GoodInfo info = homeInfo.getEntryToHome().getHotSale().getLstGood().get(position);
        AnalyticsHelper.reportEventWithValue(view.getViewContext(), "kUMExplosiveItem", info.getName());
        view.openGoodDetail(info.getId(), "default");
    }


    /**
     * Passed to showEntryBanners; the position indexes the entry banner list. The title is
     * appended to the URL before opening, and the analytics value is extracted from that title.
     */
    private HomeHeaderGridView.BannerClickListener headerClickListener = new HomeHeaderGridView.BannerClickListener() {
        @Override
        public void onBannerClick(int position) {
            Log.d("devlog", "点击了服务到家头部的第" + position + "个banner");
            BannerInfo bannerInfo = homeInfo.getEntryToHome().getLstBanner().get(position);
            String title = bannerInfo.getTitle();
            AnalyticsHelper.reportEventWithValue(view.getViewContext(), "kUMToHomeService", UrlRouter.extractTitle(title));
            String url = UrlRouter.appendTitle(bannerInfo.getUrl(), title);
            UrlRouter.getInstance().openUrl(view.getViewContext(), url, "ToHomeService");
        }
    };
}
