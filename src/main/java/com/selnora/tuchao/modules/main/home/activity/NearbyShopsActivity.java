/*
 * Shows a banner and one tab per shop category for a community, in the to-home or nearby-meal mode
 * chosen by the launch intent. onCreate reads the extras, sets the title and requests the
 * categories through ApiRequests.getFdCategories. On success the callback parses the JSON, builds
 * a ShopList and ShopAdapter per category in setupCategories and fills the banner. The selected
 * tab's list loads at once, while each other tab loads when it is shown with an empty adapter.
 * Tapping a good opens GoodDetailActivity.
 */
package com.selnora.tuchao.modules.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.link.UrlRouter;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.fbi.widget.ViewPagerTabLayout;
import com.selnora.tuchao.modules.main.home.adapter.ShopAdapter;
import com.selnora.tuchao.modules.main.home.widget.ShopList;
import com.selnora.tuchao.modules.main.home.widget.ShopView;
import com.selnora.tuchao.storage.entity.CategoryInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.NearbyMealCategoryInfo;

import java.util.ArrayList;
import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.TopGuideBar;

// 附近的外卖&到家
public class NearbyShopsActivity extends BaseActivity {
    private TopGuideBar         topGuideBar;
    private AdjImageView        bannerView;
    private ViewPagerTabLayout  tabLayout;
    private long                communityId;
    private long                groupId;
    private boolean toHome;
    /**
     * Category ids in tab order, appended by setupCategories; index i matches the i-th ShopList
     * and adapter.
     */
    private List<Long> categoryIds = new ArrayList<>();
    private ShopView.OnGoodClickListener goodClickListener = new ShopView.OnGoodClickListener() {
        @Override
        public void onGoodClick(GoodInfo good) {
            // The from extra records the mode, tohome when to_home was set and nearbyMeal
            // otherwise; id is the good's id.
            ActivityLauncher.startActivityWithExtras(NearbyShopsActivity.this, GoodDetailActivity.class,
                new UrlParams().put("from", toHome ? "tohome" : "nearbyMeal").put(
                    "id", good.getId()));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_meal);
        topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
        bannerView = (AdjImageView) findViewById(R.id.iv_banner);
        tabLayout = (ViewPagerTabLayout) findViewById(R.id.tab_layout);
        Intent intent = getIntent();
        // community_id defaults to -1, which closes the screen; group_id defaults to 0 and only
        // decides which tab starts selected.
        communityId = ActivityLauncher.getLongExtra(intent, "community_id", -1);
        toHome = ActivityLauncher.getBooleanExtra(intent, "to_home", false);
        groupId = ActivityLauncher.getLongExtra(intent, "group_id", 0);
        if (communityId == -1) {
            finish();
            return;
        }
        if (toHome) {
            topGuideBar.setTitle(getResources().getString(R.string.service_to_home));
        } else {
            topGuideBar.setTitle(getResources().getString(R.string.nearby_meal));
        }
        // The mode flag goes to the request, so each mode asks for its own category set.
        loadCategoryInfo(communityId, toHome);
    }

    private void setupCategories(final NearbyMealCategoryInfo info) {
        List<String> titles = new ArrayList<>();
        final List<ShopList> shopLists = new ArrayList<>();
        final List<ShopAdapter> adapters = new ArrayList<>();
        int current = 0;
        if (info.getLstCateInfo() != null && info.getLstCateInfo().size() > 0) {
            for (int i = 0; i < info.getLstCateInfo().size(); i++) {
                CategoryInfo cate = info.getLstCateInfo().get(i);
                // Picks the tab whose category id equals groupId; if several match the last one
                // wins, and with no match tab 0 stays selected. Example: ids [5, 8, 9] with
                // groupId 8 give current 1.
                if (groupId == cate.getId()) current = i;
                categoryIds.add(cate.getId());
                titles.add(cate.getName());
                ShopList shopList = new ShopList(this);
                ShopAdapter adapter = new ShopAdapter(this);
                adapter.setGoodsListener(goodClickListener);
                shopList.setListAdapter(adapter);
                shopList.setShowProgress(true);
                shopLists.add(shopList);
                adapters.add(adapter);
            }
        }
        // Covers the empty case: with no categories current is 0 and there is no list to load.
        if (shopLists.size() > current) {
            loadShops(shopLists.get(current), categoryIds.get(current), 2, -1);
        }
        tabLayout.setTabs(titles, null, null, new ArrayList<View>(shopLists));
        // The initial page is loaded and selected here; the show listener is attached only
        // afterwards.
        tabLayout.selectPage(current);
        tabLayout.setOnPageShowListener(new ViewPagerTabLayout.OnPageShowListener() {
            @Override
            public void onPageShow(int position) {
                ShopList shopList = shopLists.get(position);
                ShopAdapter adapter = adapters.get(position);
                // A page is requested only while its adapter is empty, so a page whose result came
                // back empty is requested again each time it is shown.
                if (adapter.getCount() <= 0) {
                    loadShops(shopList, categoryIds.get(position), 2, -1);
                }
            }
        });
    }

    private void loadShops(ShopList shopList, final long categoryId, int sortType, int distance) {
        // load receives the community, category, sort type and distance before refresh is called.
        shopList.load(communityId, categoryId, sortType, distance);
        shopList.refresh();
    }

    private void loadCategoryInfo(long cmmnInfId, final boolean isForHome) {
        ApiRequests.getFdCategories(this, cmmnInfId, isForHome, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                // Only NO_ERROR is handled; any other code leaves the tabs and banner as they
                // were.
                if (errorCode == ErrorCode.NO_ERROR) {
                    final NearbyMealCategoryInfo info = JsonUtils.fromJson(
                        data.toString(),
                        NearbyMealCategoryInfo.class);
                    // Tabs are built before the banner is set up.
                    setupCategories(info);
                    if (info.getLstBanner().size() > 0) {
                        bannerView.setVisibility(View.VISIBLE);
                        // Only the first banner is shown, and only when the list has at least one
                        // entry; otherwise the view is hidden.
                        bannerView.setImage(info.getLstBanner().get(0).getImg());
                        bannerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the banner's url through UrlRouter with the source
                                // "bannerMeal", then reports the "kUMBannerFBI" event.
                                UrlRouter.getInstance().openUrl(NearbyShopsActivity.this, info.getLstBanner().get(
                                    0).getUrl(), "bannerMeal");
                                AnalyticsHelper.reportEvent(NearbyShopsActivity.this, "kUMBannerFBI");
                            }
                        });
                    } else {
                        bannerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
