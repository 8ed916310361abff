/*
 * Shows the comments on one notice under a NoticeDetailHeaderView. Paging is keyed by lastId, the
 * id of the last comment received, instead of a page number. Each request sends noticeId and
 * lastId, and each successful refresh or load-more moves lastId to the last item's id. reload
 * resets lastId and the page before refreshing, and setNoticeId must be called before any load.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.life.adapter.DiscussAdapter;
import com.selnora.tuchao.storage.entity.DiscussInfo;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

import java.util.List;

public class DiscussList extends BaseListView {

    private NoticeDetailHeaderView header;
    private long noticeId;
    private long lastId;
    private OnDataReceiveListener dataListener;
    
    public DiscussList(Context context, AttributeSet attrs) {
        super(context, attrs);

        initHeader(context);
    }

    private void initHeader(Context context) {
        header = new NoticeDetailHeaderView(context);
        ((ListView) getRefreshableView()).addHeaderView(header);
        setMode(2);
    }
    
    public NoticeDetailHeaderView getHeader() {
        return header;
    }

    public void setNoticeId(long id) {
        noticeId = id;
    }

    @Override
    public BaseAsyncTask createTask(final boolean isRefresh, final int page) {
        // The page argument is not sent; where the next batch starts comes from lastId.
        return ApiRequests.getCommentList(this.context, noticeId, lastId, this.getPageSize(), new NotifyListener() {
            @Override
            public void onNotify(Object action, Object data) {
                onDataLoaded(isRefresh, action, data);
            }
        });
    }

    @Override
    public int handleRefresh(Object action, Object data) {
        // Any error returns -1 without parsing the data.
        if (action != ErrorCode.NO_ERROR) {
            return -1;
        } else {
            List<DiscussInfo> discussList = JsonUtils.fromJsonList(data.toString(), DiscussInfo.class);
            if (discussList != null && discussList.size() > 0)
                lastId = discussList.get(discussList.size() - 1).getId();

            ((DiscussAdapter)adapter).setDiscussList(discussList);
            // The count goes to the data listener only on refresh, not on load-more; a null list
            // counts as 0.
            int size = discussList != null ? discussList.size() : 0;
            if (dataListener != null) {
                dataListener.onDataReceived(size);
            }
            return size;
        }
    }

    @Override
    public int handleLoadMore(Object action, Object data) {
        if (action != ErrorCode.NO_ERROR) {
            return -1;
        } else {
            List<DiscussInfo> discussList = JsonUtils.fromJsonList(data.toString(), DiscussInfo.class);
            if (discussList != null && discussList.size() > 0)
                lastId = discussList.get(discussList.size() - 1).getId();

            ((DiscussAdapter)adapter).addDiscussList(discussList);
            return discussList != null ? discussList.size() : 0;
        }
    }

    public void reload() {
        // Clearing lastId first makes the next request start from the beginning instead of after
        // the last loaded comment.
        lastId = 0;
        setPage(0);
        refresh();
    }
    
    public void setOnDataReceiveListener(OnDataReceiveListener listener) {
        this.dataListener = listener;
    }
    
    public void scrollToComments() {
        ((ListView)getRefreshableView()).setSelectionFromTop(ListView.INVALID_POSITION + 3, 0);
    }
    
    public interface OnDataReceiveListener {
        void onDataReceived(int size);
    }
}
