/*
 * Searches POIs by the view's keyword within the city code from the launch intent, 50 results per
 * page. Each page is passed to the view with a has-more flag and a listener that reports the
 * selected item back. The page counter is shared by refresh and load-more calls.
 */
package com.selnora.tuchao.modules.checkout;

import android.content.Context;
import android.content.Intent;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.modules.contract.PoiContract;
import com.selnora.tuchao.storage.entity.PoiItemInfo;
import ycw.base.callback.NotifyListener;

public class PoiListPresenter implements PoiContract.PoiView{
    private Context context;
    private PoiContract.PoiPresenter view;
    private String cityCode = null;
    private int pageIndex = 0;

    public PoiListPresenter(PoiContract.PoiPresenter view){
        this.view = view;
        // The context is taken from the view once, at construction time.
        context = view.getViewContext();
    }

    @Override
    public void dispatch() {

    }

    @Override
    public void dispatchIntent(Intent intent) {
        cityCode = intent.getStringExtra("cityCode");
    }

    @Override
    public void loadPois(final boolean loadMore,boolean reset) {
        // 要加载更多时pageIndex+1，要刷新时清0
        if(reset)
            pageIndex = 0;
        AppCommand.searchPoi(context, view.getKeyword(), cityCode,50, pageIndex,  new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rcode) {
                if (poiResult != null && poiResult.getPois().size() >= 0 && rcode == 0) {
                    // A full page of 50 means more may follow; for example, 37 results set hasMore
                    // to false.
                    boolean hasMore = poiResult.getPois().size() >= 50;
                    view.showPois(poiResult.getPois(), loadMore, hasMore, notifyListener);
                    // The page counter moves on only after a result is accepted, so a failed load
                    // retries the same page next time.
                    pageIndex++;
                }
                // The refresh and loading indicators are cleared whether or not the search
                // succeeded.
                if(view.isRefreshing()){
                    view.setRefreshing(false);
                    view.setLoading(false);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rcode) {

            }
        });
    }

    private NotifyListener notifyListener = new NotifyListener() {
        @Override
        public void onNotify(Object sender, Object data) {
            // Only a PoiItemInfo sender counts as a selection; other senders are ignored.
            if(sender instanceof PoiItemInfo)
                view.onPoiSelected((PoiItemInfo) sender);
        }
    };
}
