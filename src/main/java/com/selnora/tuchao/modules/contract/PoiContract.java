package com.selnora.tuchao.modules.contract;

import com.amap.api.services.core.PoiItem;
import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.storage.entity.PoiItemInfo;

import java.util.List;

import ycw.base.callback.NotifyListener;

public interface PoiContract {

    interface PoiView extends IntentDispatcher {

        void setState(boolean refreshing, boolean loadingMore);

    }

    interface PoiPresenter extends MessageView {

        String getKeyword();

        /**
         * Each page arrives with its own isFirstPage and hasMore flags plus a NotifyListener, so
         * the flags must be recomputed per page.
         */
        void showPois(List<PoiItem> list, boolean isFirstPage, boolean hasMore, NotifyListener notifyListener);

        void selectPoi(PoiItemInfo poiItem);

        void setRefreshing(boolean refreshing);

        void setLoadingMore(boolean loadingMore);

        /**
         * Read together with the hasMore flag passed to showPois.
         */
        boolean hasMore();

    }

}
