/*
 * Shows a paged list of credit-detail records for one credit type. createTask asks
 * ApiRequests.getCreditQuery for a page, and the listener passes the reply to onDataLoaded.
 * handleRefresh and handleLoadMore parse the JSON into CreditsDetailInfo and then either replace
 * or append the CreditsAdapter rows. They return the row count, 0 when there is no list, or -1 for
 * a failed status. onSwitched loads the first page only when the list is still empty.
 */
package com.selnora.tuchao.modules.main.mine.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.mine.adapter.CreditsAdapter;
import com.selnora.tuchao.storage.entity.CreditsDetailInfo;
import com.selnora.tuchao.storage.entity.CreditsDetails;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import app.base.ui.tab.TabCallback;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class CreditsDetailsList extends BaseListView implements TabCallback{

	/**
	 * Sent unchanged as the query type; the two constructors without an int leave it at 0.
	 */
	private int type;
	public CreditsDetailsList(Context context, AttributeSet attrs) {
		super(context, attrs);
		showEmpty(context);
	}
	public CreditsDetailsList(Context context) {
		super(context);
		showEmpty(context);
	}
	public CreditsDetailsList(Context context,int type) {
		super(context);
		this.type=type;
		showEmpty(context);
	}
	@Override
	public BaseAsyncTask createTask(final boolean isRefresh, int page) {
		// type is read when the task is created, so every page of one list uses the same type.
		return ApiRequests.getCreditQuery(context, type,page, getPageSize(), new NotifyListener() {
			@Override
			public void onNotify(Object status, Object data) {
				onDataLoaded(isRefresh,status, data);
			}
		});
	}
	@Override
	public int handleRefresh(Object status, Object data) {
		if(status == ErrorCode.NO_ERROR){
			// A success whose credit-detail list is null reports 0 and leaves the current rows in
			// place.
			List<CreditsDetails> dao = JsonUtils.fromJson(data.toString(), CreditsDetailInfo.class).getCreditDetails();
			if(dao != null){
				((CreditsAdapter)adapter).setDetails(dao);
				return dao.size();
			}
			return 0;
		}
		return -1;
	}
	@Override
	public int handleLoadMore(Object status, Object data) {
		if(status == ErrorCode.NO_ERROR){
			List<CreditsDetails> dao = JsonUtils.fromJson(data.toString(), CreditsDetailInfo.class).getCreditDetails();
			// Unlike refresh, an empty page also returns 0 and skips appendDetails, so no empty
			// append reaches the adapter.
			if(dao != null&&dao.size()>0){
				((CreditsAdapter)adapter).appendDetails(dao);
				return dao.size();
			}
			return 0;
		}
		return -1;
	}
	@Override
	public boolean canSwitch() {
		return false;
	}
	@Override
	public void onSwitched() {
		// Only an empty adapter triggers a reload, so switching back to a filled tab keeps its
		// rows and scroll state.
		if(adapter.getCount() <= 0){
			refresh();
		}
	}
	/**
	 * Called from every constructor, so the empty-state text and image are set before any data
	 * arrives.
	 */
	private void showEmpty(Context context) {
		setEmptyMessage(CommonUtils.getResString(context, R.string.have_no_credits_user_record), R.drawable.img_no_integral);
	}

}
