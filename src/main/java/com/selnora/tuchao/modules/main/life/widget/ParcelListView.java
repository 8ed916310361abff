/*
 * Shows a paged list of parcels inside a tab. Each page is loaded through ApiRequests.getPackages,
 * and the JSON reply is parsed into ParcelInfo items for a ParcelListAdapter. createTask sends the
 * reply to onDataLoaded in the base class, and handleRefresh and handleLoadMore turn it into an
 * item count.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.life.adapter.ParcelListAdapter;
import com.selnora.tuchao.storage.entity.ParcelInfo;
import com.selnora.tuchao.utils.CommonUtils;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import app.base.ui.tab.TabCallback;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

import java.util.List;

public class ParcelListView extends BaseListView implements TabCallback {
    /**
     * Set once in the constructor and sent with every request.
     */
    private boolean relativeOnly;

    public ParcelListView(Context context, boolean relativeOnly) {
        super(context);
        this.relativeOnly = relativeOnly;
        showEmptyHint(context);
    }

    private void showEmptyHint(Context context) {
        setEmptyMessage(CommonUtils.getResString(context, R.string.have_no_relative_parcel),
                R.drawable.no_parcel);
    }

    @Override
    public BaseAsyncTask createTask(final boolean refresh, int pageIndex) {
        return ApiRequests.getPackages(context, relativeOnly, pageIndex, new NotifyListener() {
            @Override
            public void onNotify(Object error, Object data) {
                // Passes the refresh flag captured when the task was created back to the base
                // class along with the reply.
                onDataLoaded(refresh, error, data);
            }
        });
    }
    
    @Override
    public int handleRefresh(Object error, Object data) {
    	// Returns -1 on any error, 0 when the reply parses to null, and otherwise the number of
    	// parcels. An empty list still replaces the adapter contents.
    	int count = 0;
        if (error != ErrorCode.NO_ERROR) {
            count = -1;
        } else {
            List<ParcelInfo> parcelList = JsonUtils.fromJsonList(data.toString(), ParcelInfo.class);
            if (parcelList != null) {
                getListAdapter().setParcels(parcelList);
                count = parcelList.size();
            }
        }
        return count;
    }

    @Override
    public int handleLoadMore(Object error, Object data) {
    	int count = 0;
        if (error != ErrorCode.NO_ERROR) {
            count = -1;
        } else {
            List<ParcelInfo> parcelList = JsonUtils.fromJsonList(data.toString(), ParcelInfo.class);
            // Unlike a refresh, an empty page leaves the adapter untouched and returns 0.
            if (parcelList != null && parcelList.size() > 0) {
                getListAdapter().appendParcels(parcelList);
                count = parcelList.size();
            }
        }
        return count;
    }

    private ParcelListAdapter getListAdapter() {
        // Casts the inherited adapter field. Any other adapter type throws ClassCastException.
        return (ParcelListAdapter) adapter;
    }

    private int getParcelCount() {
        return getListAdapter().getCount();
    }

    /*
     * Implements app.base.ui.tab.TabCallback
     */
    @Override
    public boolean canSwitch() {
        return false;
    }

    @Override
    public void onSwitched() {
        // Loads the first page only when the tab is shown with no parcels, so returning to a
        // filled tab keeps its list.
        if (getParcelCount() <= 0) {
            refresh();
        }
    }

}
