/*
 * Loads a market home screen's content when the view asks for a refresh. The banner rule, shop
 * categories and recommended foods are each requested with the last sync time. Each answer is
 * parsed from JSON and pushed to the view. The requests are independent, and only the
 * recommended-foods answer ends the refresh indicator.
 */
package com.selnora.tuchao.modules.main.market.presenter;

import android.content.Context;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.main.market.bean.CategoryListDao;
import com.selnora.tuchao.modules.main.market.bean.FoodMarketBannerRuleResult;
import com.selnora.tuchao.modules.main.market.bean.RecommendFoodDetailResult;
import com.selnora.tuchao.modules.main.market.bean.ShopOne;
import com.selnora.tuchao.modules.main.market.callback.MarketCallbacks;

import java.util.ArrayList;
import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class FoodMarketPresenter  implements MarketCallbacks.RefreshListener {
    private MarketCallbacks.MarketView view ;
    private Context context ;
    private List<ShopOne> shopList = new ArrayList<>();
    public FoodMarketPresenter(MarketCallbacks.MarketView view){
        this.view = view;
        // The context is read from the view once, at construction, and reused for every request.
        this.context = view.getViewContext();
    }
    @Override public void onRefresh() {
        loadBanner();
        loadCategories();
        loadPlaceholder();
        loadRecommendFoods();
    }


    private void loadRecommendFoods(){
        long lastSyncTime = AppSettings.getLastSyncTime();
        ApiRequests.getRecommendDetail(context, lastSyncTime, new NotifyListener() {
            @Override public void onNotify(Object key, Object obj) {
                // Called before the result is checked, so a failed request still ends the refresh
                // indicator.
                view.stopRefreshing();
                if (key==ErrorCode.NO_ERROR) {
                    List<RecommendFoodDetailResult> list = JsonUtils.fromJsonList(obj.toString(), RecommendFoodDetailResult.class);
                    view.showRecommendFoods(list);
                }
            }
        });
    }

    private void loadPlaceholder() {
        return ;
    }
    private void loadCategories(){
        long lastSyncTime = AppSettings.getLastSyncTime();
        ApiRequests.getShopCategory(context, lastSyncTime, new NotifyListener() {
            @Override public void onNotify(Object key, Object obj) {
                if (key==ErrorCode.NO_ERROR){
                    // The parsed list goes straight to the view; nothing is kept in the presenter.
                    List<CategoryListDao> shopList = JsonUtils.fromJsonList(obj.toString(),CategoryListDao.class);
                    view.showCategories(shopList);
                }
            }
        });
    }
    private void loadBanner(){
        ApiRequests.queryBanRule(context, AppSettings.getLastSyncTime(), new NotifyListener() {
            @Override public void onNotify(Object key, Object obj) {
                if(key==ErrorCode.NO_ERROR){
                    FoodMarketBannerRuleResult rule = JsonUtils.fromJson(obj.toString(), FoodMarketBannerRuleResult.class);
                    // A null rule skips both the banner and the tip. The tip text comes from that
                    // same rule.
                    if(rule != null) {
                        view.showBanner(rule);
                        view.showTip(rule.getRuleDescription());
                    }
                }
            }
        });
    }
}
