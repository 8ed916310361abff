/*
 * Shows the orders linked to one order number. createTask calls ApiRequests.getOrders with orderNo
 * and page but no page size, and the listener passes the reply to onDataLoaded. The reply is a
 * JSON array parsed straight into OrderDetailInfo objects. handleRefresh replaces and
 * handleLoadMore appends the ConsumeCodeAdapter rows, returning the count, 0 or -1 for failure.
 */
package com.selnora.tuchao.modules.main.mine.widget;

import android.content.Context;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.mine.adapter.ConsumeCodeAdapter;
import com.selnora.tuchao.storage.entity.OrderDetailInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import app.base.ui.tab.TabCallback;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class OrderDetailList extends BaseListView implements TabCallback {

	/**
	 * Set only through the constructor, so one instance always queries the same order number.
	 */
	private String orderNo;
	public OrderDetailList(Context context,String orderNo) {
		super(context);
		this.orderNo=orderNo;
		showEmpty(context);
	}
	private void showEmpty(Context context) {
		setEmptyMessage(CommonUtils.getResString(context, R.string.have_no_relative_order), R.drawable.no_order);
	}
	@Override
	public BaseAsyncTask createTask(final boolean isRefresh, int page) {
		return ApiRequests.getOrders(context, orderNo ,page, new NotifyListener() {
			@Override
			public void onNotify(Object status, Object data) {
				onDataLoaded(isRefresh,status, data);
			}
		});
	}
	
	@Override
	public boolean canSwitch() {
		return false;
	}
	
	@Override
	public void onSwitched() {
		// The first page is fetched lazily, only when this tab is shown with no rows.
		if(adapter.getCount() <= 0){
			refresh();
		}
	}
	
	@Override
	public int handleRefresh(Object status, Object data) {
		if(status == ErrorCode.NO_ERROR){
			// fromJsonList reads the body as a bare array; a null result gives 0 and leaves the
			// rows unchanged.
			List<OrderDetailInfo> dao = JsonUtils.fromJsonList(data.toString(), OrderDetailInfo.class);
			if(dao != null){
				((ConsumeCodeAdapter)adapter).setOrders(dao);
				return dao.size();
			}
			return 0;
		}
		return -1;
	}

	@Override
	public int handleLoadMore(Object status, Object data) {
		if(status == ErrorCode.NO_ERROR){
			List<OrderDetailInfo> dao = JsonUtils.fromJsonList(data.toString(), OrderDetailInfo.class);
			// An empty page returns 0 with no append.
			if(dao != null && dao.size() > 0){
				((ConsumeCodeAdapter)adapter).appendOrders(dao);
				return dao.size();
			}
			return 0;
		}
		return -1;
	}
}
