/*
 * Fetches vegetable detail for a channel id, parses the JSON answer and hands it to the view. The
 * two dispatch methods required by the presenter contract do nothing. The latest parsed detail is
 * kept in a field.
 */
package com.selnora.tuchao.modules.main.market.presenter;

import android.content.Context;
import android.content.Intent;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.market.bean.VegetableDetailResult;
import com.selnora.tuchao.modules.main.market.callback.VegetableContracts;

import java.util.ArrayList;
import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class VegetablePresenter implements VegetableContracts.VegetablePresenter {
    private VegetableContracts.VegetableView view ;
    private Context context ;
    private VegetableDetailResult detail ;
    private List<String> names = new ArrayList<>();

    public VegetablePresenter(VegetableContracts.VegetableView view){
        this.view = view;
        this.context = view.getViewContext();
    }

    @Override public void dispatchIntent(Intent intent) {}

    @Override public void dispatch() {}
    public void loadDetail(long channelId){
        // Unlike the other presenters' requests, this one sends no last sync time.
        ApiRequests.getFoodData(context, channelId, new NotifyListener() {
            @Override public void onNotify(Object key, Object obj) {
                // Only a successful answer with a payload is parsed and handed to the view.
                if (key == ErrorCode.NO_ERROR && obj != null){
                    detail = JsonUtils.fromJson(obj.toString(),VegetableDetailResult.class);
                    view.showVegetableDetail(detail);
                }
            }
        });
    }
}
