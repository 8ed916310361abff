/*
 * Fetches the detail of one recommended-food channel by id and last sync time, parses the JSON
 * answer and shows it on the view. The last parsed result is kept in a field. A failed request or
 * a null parse leaves the view as it was.
 */
package com.selnora.tuchao.modules.main.market.presenter;

import android.content.Context;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.main.market.bean.RecommendFoodDetailResult;
import com.selnora.tuchao.modules.main.market.callback.RecommendFoodContracts;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class RecommendFoodPresenter {
    private RecommendFoodContracts.RecommendFoodView view ;
    private Context context ;
    private RecommendFoodDetailResult detail ;
    public RecommendFoodPresenter(RecommendFoodContracts.RecommendFoodView view){
        this.view = view;
        this.context = view.getViewContext();
    }
    public void loadDetail(long channelId){
        long lastSyncTime = AppSettings.getLastSyncTime();
        ApiRequests.getChannelDetail(context, channelId ,lastSyncTime, new NotifyListener() {
            @Override public void onNotify(Object key, Object obj) {
                if (key==ErrorCode.NO_ERROR){
                    // Overwritten on every successful answer, even when parsing yields null.
                    detail = JsonUtils.fromJson(obj.toString(), RecommendFoodDetailResult.class);
                    if (detail!=null) {
                        view.showFoodDetail(detail);
                    }
                }
            }
        });
    }

}
