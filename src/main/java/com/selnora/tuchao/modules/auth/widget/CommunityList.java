/*
 * A paged list of communities for one city and search keyword, built on BaseListView. createTask
 * sends a groupCommunities request for a page and passes the reply to onDataLoaded, which leads
 * back to handleRefresh or handleLoadMore to parse the JSON into CommunityDetailInfo records. A
 * refresh replaces the adapter's data and a load-more appends to it, so the adapter must be a
 * CommunityAdapter. setCityId and setKeyword must be called before a load, because createTask
 * reads their values.
 */
package com.selnora.tuchao.modules.auth.widget;

import android.content.Context;
import android.util.AttributeSet;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.storage.entity.CommunityDetailInfo;

import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class CommunityList extends BaseListView {

    private long cityId;
    private String keyword;


    public CommunityList(Context context) {
        super(context);
        showDisconnect();
    }

    public CommunityList(Context context, AttributeSet attrs) {
        super(context, attrs);
        showDisconnect();
    }


    private void showDisconnect() {
        // Pages of 20 are requested, and an empty-state message with its image is set for when no
        // communities come back.
        setPageSize(20);
        setEmptyMessage("\u60a8\u7684\u5c0f\u533a\u8fd8\u6ca1\u6709\u7269\u4e1a\u5165\u9a7b\u54e6", R.drawable.img_no_house);

    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public BaseAsyncTask createTask(final boolean isRefresh, int pageNum) {
        return ApiRequests.groupCommunities(context, cityId,keyword,pageNum, getPageSize(), new NotifyListener() {
            @Override
            public void onNotify(Object errorCode, Object data) {
                onDataLoaded(isRefresh, errorCode, data);
            }
        });
    }

    @Override
    public int handleRefresh(Object errorCode, Object data) {
        // Returns -1 when the request failed; otherwise it returns the number of parsed records,
        // with a null parse result counted as 0. The adapter is given the list even when it is
        // null, which leaves it with a count of 0.
        int resultSize = -1;
        if (errorCode == ErrorCode.NO_ERROR) {
            List<CommunityDetailInfo> list =JsonUtils.fromJsonList(data.toString(), CommunityDetailInfo.class);
            getAdapter().setData(list);
            resultSize = list == null ? 0 : list.size();
        }

        return resultSize;
    }

    @Override
    public int handleLoadMore(Object errorCode, Object data) {
        int resultSize = -1;
        if (errorCode == ErrorCode.NO_ERROR) {
            List<CommunityDetailInfo> list = JsonUtils.fromJsonList(data.toString(), CommunityDetailInfo.class);
            // An empty page leaves the adapter untouched and reports 0.
            if (null != list && list.size() > 0) {
                getAdapter().appendData(list);
                resultSize = list.size();
            } else {
                resultSize = 0;
            }
        }

        return resultSize;
    }

    private CommunityAdapter getAdapter() {
        return (CommunityAdapter) adapter;
    }

}
