package com.selnora.tuchao.modules.contract;

import com.amap.api.services.core.PoiItem;
import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.storage.entity.PoiItemInfo;

import java.util.List;

import ycw.base.callback.NotifyListener;

public interface PoiContract {

    interface PoiView extends IntentDispatcher {

        void loadPois(boolean loadMore, boolean reset);

    }

    interface PoiPresenter extends MessageView {

        String getKeyword();

        /**
         * Each page arrives with its own append and hasMore flags plus a NotifyListener, so
         * the flags must be recomputed per page.
         */
        void showPois(List<PoiItem> list, boolean append, boolean hasMore, NotifyListener notifyListener);

        void onPoiSelected(PoiItemInfo poiItem);

        void setRefreshing(boolean refreshing);

        void setLoading(boolean loading);

        /**
         * Read together with the hasMore flag passed to showPois.
         */
        boolean isRefreshing();

    }

}
