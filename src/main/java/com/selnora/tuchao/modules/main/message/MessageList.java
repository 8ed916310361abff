/*
 * A paged list view of the user's notices. createTask asks ApiRequests.queryList for a page of 20
 * using the user id and the cached timestamp, and hands the response back to the base class
 * through onDataLoaded together with the refresh flag. handleRefresh and handleLoadMore both parse
 * the JSON into MessageListInfo and return -1 on a request error or otherwise the number of
 * notices received. A refresh replaces the adapter's notices, and a load-more appends to them.
 */
package com.selnora.tuchao.modules.main.message;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import almedex.adjcommon.error.ErrorCode;

import android.content.Context;
import android.util.AttributeSet;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.storage.entity.MessageListInfo;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class MessageList extends BaseListView {

	public MessageList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEmptyView(context);
	}

	private void initEmptyView(Context context) {
		// Sets the text and image that the base list shows when there are no notices.
		setEmptyMessage(CommonUtils.getResString(context, R.string.have_no_relative_message), R.drawable.no_message);
	}

	@Override
	public BaseAsyncTask createTask(final boolean refresh, int page) {
		return ApiRequests.queryList(context,
				Long.valueOf(AppSettings.getUserInfo().getId()),
				AppSettings.getCacheTimestamp(),
				page, 20,
				new NotifyListener() {
					@Override
					public void onNotify(Object statusCode, Object json) {
						// The refresh flag captured when the task is created comes back with the
						// response, so it always matches the request that produced it.
						onDataLoaded(refresh, statusCode, json);
					}
				});
	}

	@Override
	public int handleRefresh(Object statusCode, Object json) {
		// Return contract: -1 for a failed request, otherwise the number of notices parsed; for
		// example, a successful page with 7 notices returns 7, and a body without a notice list
		// returns 0 and leaves the adapter untouched.
		int ret = -1;
		if (statusCode != ErrorCode.NO_ERROR) {
			ret = -1;
		} else {

			MessageListInfo messageListInfo = JsonUtils.fromJson(json.toString(), MessageListInfo.class);

			if (null != messageListInfo && messageListInfo.getNoticeList()!= null) {
				getListAdapter().setNotices(messageListInfo.getNoticeList());
				ret = messageListInfo.getNoticeList().size();
			} else {
				ret = 0;
			}
		}

		return ret;
	}

	@Override
	public int handleLoadMore(Object statusCode, Object json) {
		int ret = -1;
		if (statusCode != ErrorCode.NO_ERROR) {
			ret = -1;
		} else {
			MessageListInfo messageListInfo = JsonUtils.fromJson(json.toString(), MessageListInfo.class);
			if (null != messageListInfo && messageListInfo.getNoticeList()!= null) {
				// New notices are added after those already shown; as with refresh, a missing
				// notice list returns 0.
				getListAdapter().appendNotices(messageListInfo.getNoticeList());
				ret = messageListInfo.getNoticeList().size();
			} else {
				ret = 0;
			}
		}
		return ret;
	}

	public void setMessageRead(int postion) {
		// The adapter sets the read flag of the notice at this position and redraws the list.
		getListAdapter().markRead(postion);
	}

	private NoticeAdapter getListAdapter() {
		// Casts the base class's adapter, which MessageActivity sets to a NoticeAdapter.
		return (NoticeAdapter) adapter;
	}
}
