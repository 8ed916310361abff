/*
 * Paged list of the user's messages, loaded by page number and page size. A successful refresh
 * replaces the MessageAdapter contents and load-more appends to them. Handlers return the number
 * of messages received, 0 when parsing gives null and -1 on error. The empty-state text and image
 * are set only by the constructor that takes attributes.
 */
package com.selnora.tuchao.modules.main.life.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.life.adapter.MessageAdapter;
import com.selnora.tuchao.storage.entity.MyMessageInfo;
import com.selnora.tuchao.utils.CommonUtils;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

import java.util.List;

public class MyMessageList extends BaseListView {
    public MyMessageList(Context context) {
        super(context);
    }

    public MyMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets the empty message; a list built with the one-argument
        // constructor has none.
        showEmptyView(context);
    }

    private void showEmptyView(Context context) {
        setEmptyMessage(CommonUtils.getResString(context, R.string.have_no_relative_message), R.drawable.no_message_img);
    }

    @Override
    public BaseAsyncTask createTask(final boolean isRefresh, final int page) {
        return ApiRequests.getMyMessage(context, page, getPageSize(), new NotifyListener() {
            @Override
            public void onNotify(Object action, Object data) {
                onDataLoaded(isRefresh, action, data);
            }
        });
    }

    @Override
    public int handleRefresh(Object action, Object data) {
        // Refresh also treats null data as a failure and returns -1.
        if (action == ErrorCode.NO_ERROR && data != null) {
            List<MyMessageInfo> messageList = JsonUtils.fromJsonList(data.toString(), MyMessageInfo.class);
            if (messageList != null) {
                ((MessageAdapter) adapter).setMessageList(messageList);
                return messageList.size();
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }

    @Override
    public int handleLoadMore(Object action, Object data) {
        if (action != ErrorCode.NO_ERROR) {
            return -1;
        } else {
            // String concatenation is used instead of toString, so null data does not throw at
            // this point.
            List<MyMessageInfo> messageList = JsonUtils.fromJsonList("" + data, MyMessageInfo.class);
            if (messageList != null) {
                ((MessageAdapter) adapter).addMessageList(messageList);
                return messageList.size();
            } else {
                return 0;
            }
        }
    }
}
