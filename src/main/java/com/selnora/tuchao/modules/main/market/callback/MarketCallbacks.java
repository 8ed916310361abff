/*
 * Groups the market home contracts: MarketView is what the market home screen exposes to fill in
 * the banner, categories, tip text and recommended foods and to end a refresh, and RefreshListener
 * is the one call the screen makes to reload them.
 */
package com.selnora.tuchao.modules.main.market.callback;

import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.modules.main.market.bean.CategoryListDao;
import com.selnora.tuchao.modules.main.market.bean.FoodMarketBannerRuleResult;
import com.selnora.tuchao.modules.main.market.bean.RecommendFoodDetailResult;

import java.util.List;

public interface MarketCallbacks {

    interface RefreshListener {
        void onRefresh();
    }

    interface MarketView extends MessageView {
        void showBanner(FoodMarketBannerRuleResult data);

        void showCategories(List<CategoryListDao> categories);

        void showTip(String tip);

        void showRecommendFoods(List<RecommendFoodDetailResult> foods);

        void stopRefreshing();
    }
}
