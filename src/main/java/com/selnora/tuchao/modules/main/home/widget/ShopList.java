/*
 * Paged shop list. load stores the city, district and sort filters and then resets the list.
 * createTask builds each page request from the stored filters plus the periphery and progress
 * flags. handleRefresh and handleLoadMore parse the JSON result into ShopInfo objects for the
 * adapter, which must be a ShopAdapter, and return how many arrived.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.home.adapter.ShopAdapter;
import com.selnora.tuchao.storage.entity.ShopInfo;

import java.util.List;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import almedex.adjcommon.error.ErrorCode;
import ycw.base.util.JsonUtils;

/**
 * 店铺列表
 */
public class ShopList extends BaseListView {

    private long cityId, districtId;
    private int sortType, sortOrder;
    private int periphery;
    private boolean showProgress;

    public ShopList(Context context) {
        super(context);
    }

    public ShopList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fields are set before reset() so that tasks built afterwards use the new filters;
     * periphery and showProgress keep their values from their setters.
     */
    public void load(long cityId, long districtId,
                     int sortType, int sortOrder) {
        this.cityId = cityId;
        this.districtId = districtId;
        this.sortType = sortType;
        this.sortOrder = sortOrder;
        reset();
    }

    public void setPeriphery(int periphery) {
        this.periphery = periphery;
    }

    public void setShowProgress(boolean show) {
        this.showProgress = show;
    }

    @Override
    public BaseAsyncTask createTask(final boolean refresh, final int pageNum) {
        // The listener is built before the task exists and gets it later through setTask, so
        // onNotify can pass that same task to onTaskResult along with the captured refresh flag.
        TaskNotifier listener = new TaskNotifier() {
            @Override
            public void onNotify(Object errcode, Object data) {
                onTaskResult(refresh, errcode, data, getTask());
            }
        };
        BaseAsyncTask task = ApiRequests.getPartners(context,
                periphery, cityId, districtId, sortType, sortOrder,
                pageNum, getPageSize(), listener, showProgress);
        listener.setTask(task);
        return task;
    }

    /**
     * Returns -1 for any error code, otherwise the number of parsed shops, or 0 when parsing gives
     * null. The adapter's list is replaced in every non-error case, even with null.
     */
    @Override
    public int handleRefresh(Object errcode, Object data) {
        if (errcode != ErrorCode.NO_ERROR) {
            return -1;
        }
        List<ShopInfo> shops = JsonUtils.fromJsonList(data.toString(),
                ShopInfo.class);
        ((ShopAdapter) adapter).setShops(shops);
        return shops == null ? 0 : shops.size();
    }

    /**
     * A null or empty page leaves the adapter untouched and returns 0.
     */
    @Override
    public int handleLoadMore(Object errcode, Object data) {
        if (errcode != ErrorCode.NO_ERROR) {
            return -1;
        }
        List<ShopInfo> shops = JsonUtils.fromJsonList(data.toString(),
                ShopInfo.class);
        if (shops != null && shops.size() > 0) {
            ((ShopAdapter) adapter).appendShops(shops);
            return shops.size();
        }
        return 0;
    }
}
