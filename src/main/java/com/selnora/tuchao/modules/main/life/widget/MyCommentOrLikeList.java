/*
 * Paged list of the user's own comment entries for the type chosen with setType. Each request
 * sends that type with the page number and page size. A successful refresh replaces the
 * PostListAdapter contents and load-more appends to them. Each handler returns the number of items
 * received, 0 when nothing was parsed and -1 on error.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.life.adapter.PostListAdapter;
import com.selnora.tuchao.storage.entity.DiscussInfo;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

import java.util.List;

public class MyCommentOrLikeList extends BaseListView {
    /**
     * Sent unchanged with every request; 0 until setType is called, so set it before loading.
     */
    private int type;

    public MyCommentOrLikeList(Context context) {
        super(context);
    }

    public MyCommentOrLikeList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public BaseAsyncTask createTask(final boolean isRefresh, final int page) {
        return ApiRequests.getMyComment(this.context, this.type, page, getPageSize(), new NotifyListener() {
            @Override
            public void onNotify(Object action, Object data) {
                onDataLoaded(isRefresh, action, data);
            }
        });
    }

    @Override
    public int handleRefresh(Object action, Object data) {
        if (action != ErrorCode.NO_ERROR) {
            return -1;
        } else {
            List<DiscussInfo> discussList = JsonUtils.fromJsonList(data.toString(), DiscussInfo.class);
            // A null parse leaves the rows as they were and returns 0, while an empty list
            // replaces them.
            if (discussList != null) {
                getListAdapter().setDiscussList(discussList);
                return discussList.size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public int handleLoadMore(Object action, Object data) {
        if (action != ErrorCode.NO_ERROR) {
            return -1;
        } else {
            List<DiscussInfo> discussList = JsonUtils.fromJsonList(data.toString(), DiscussInfo.class);
            // An empty batch returns 0 without touching the adapter.
            if (discussList != null && discussList.size() > 0) {
                getListAdapter().addDiscussList(discussList);
                return discussList.size();
            } else {
                return 0;
            }
        }
    }

    private PostListAdapter getListAdapter() {
        // The cast expects the list's adapter to be a PostListAdapter; any other type throws
        // ClassCastException on first use.
        return (PostListAdapter) adapter;
    }
}
