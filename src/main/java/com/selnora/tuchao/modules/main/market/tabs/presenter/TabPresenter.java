/*
 * Loads shop categories through ApiRequests, passing the last sync time. On success it parses the
 * JSON into TabTextBean objects and hands them to the view's showTabs. The constructor reads its
 * Context from the view, so the view must be able to provide one at that point.
 */
package com.selnora.tuchao.modules.main.market.tabs.presenter;

import almedex.adjcommon.error.ErrorCode;

import android.content.Context;
import android.content.Intent;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.main.market.tabs.contract.TabContract;
import com.selnora.tuchao.modules.main.market.new_classify.bean.TabTextBean;

import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class TabPresenter implements TabContract.BaseView {
    private Context context;
    private TabContract.TabView view;

    public TabPresenter(TabContract.TabView view) {
        this.view = view;
        this.context = view.getViewContext();
    }

    @Override
    public void dispatchIntent(Intent intent) {

    }

    @Override
    public void dispatch() {
        ApiRequests.getShopCategoryByShopId(context, AppSettings.getLastSyncTime(), new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                // Only ErrorCode.NO_ERROR, compared by reference, leads to parsing; any other
                // error object leaves the view unchanged.
                if(errorCode == ErrorCode.NO_ERROR){
                    List<TabTextBean> beanList = JsonUtils.fromJsonList(data.toString(), TabTextBean.class);
                    view.showTabs(beanList);
                }
            }
        });
    }
}
