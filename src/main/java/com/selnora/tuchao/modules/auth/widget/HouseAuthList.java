/*
 * A paged list of the user's house applications. createTask requests a page of 10 through
 * getApplyHouseList, passing the cached timestamp from AppSettings, and the reply returns through
 * onDataLoaded to handleRefresh or handleLoadMore. Both methods parse the JSON as a
 * HouseApplyListResult, take its apply list, keep it in houseAuthMsgEntities for
 * getHouseAuthMsgEntities, and pass it to a HouseAuthAdapter. A listener set with setDataListener
 * hears about each successful refresh but not about load-more pages.
 */
package com.selnora.tuchao.modules.auth.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.auth.HouseAuthAdapter;
import com.selnora.tuchao.storage.entity.HouseApplyListResult;
import com.selnora.tuchao.storage.entity.HouseAuthMsgEntity;

import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class HouseAuthList extends BaseListView {


    private int pageSize2;

    private List<HouseAuthMsgEntity> houseAuthMsgEntities;
    private NotifyListener dataListener;

    public HouseAuthList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEmptyView(context);
    }

    public List<HouseAuthMsgEntity> getHouseAuthMsgEntities() {
        return houseAuthMsgEntities;
    }

    private void initEmptyView(final Context context) {
        setEmptyLayout(context, R.layout.empty_view_house_auth);

    }

    @Override
    public BaseAsyncTask createTask(final boolean isRefresh, int pageNum) {
        // The page size is fixed at 10 here; setPageSize below only records its argument in
        // pageSize2.
        return ApiRequests.getApplyHouseList(context, AppSettings.getCacheTimestamp(), pageNum, 10, new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                onDataLoaded(isRefresh, errorCode, data);
            }
        });
    }

    @Override
    public int handleRefresh(Object errorCode, Object data) {
        // Returns -1 when the request failed, 0 when the result has no apply list, and otherwise
        // the size of the list.
        int resultSize = -1;
        if (errorCode == ErrorCode.NO_ERROR) {
            houseAuthMsgEntities = JsonUtils.fromJson(data.toString(), HouseApplyListResult.class).getApplyList();
            if (houseAuthMsgEntities != null) {
                getListAdapter().setData(houseAuthMsgEntities);
                if (dataListener!=null){
                    // The listener receives the list as its first argument, the slot the request
                    // callback above uses for an error code, and an empty string as its second
                    // argument.
                    dataListener.onNotify(houseAuthMsgEntities,"");
                }
                resultSize = houseAuthMsgEntities.size();
            } else {
                resultSize = 0;
            }
        }
        return resultSize;
    }

    @Override
    public int handleLoadMore(Object errorCode, Object data) {
        int resultSize = -1;
        if (errorCode == ErrorCode.NO_ERROR) {
            // The field is overwritten with only this page, so after a load-more
            // getHouseAuthMsgEntities returns the latest page rather than every row shown.
            houseAuthMsgEntities = JsonUtils.fromJson(data.toString(), HouseApplyListResult.class).getApplyList();
            if (null != houseAuthMsgEntities && houseAuthMsgEntities.size() > 0) {
                // Unlike refresh, this step skips appending when the adapter is not a
                // HouseAuthAdapter, though it still returns the page size.
                if (adapter instanceof HouseAuthAdapter) {
                    getListAdapter().appendData(houseAuthMsgEntities);
                }
                resultSize = houseAuthMsgEntities.size();
            } else {
                resultSize = 0;
            }
        }
        return resultSize;
    }

    @Override
    public void setListAdapter(BaseAdapter adapter) {
        super.setListAdapter(adapter);
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize2 = pageSize;
    }

    public HouseAuthAdapter getListAdapter() {
        return (HouseAuthAdapter) adapter;
    }

    public void setDataListener(NotifyListener dataListener) {
        this.dataListener = dataListener;
    }
}
