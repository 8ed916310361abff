/*
 * Shows the user's refund orders as a paged list. createTask requests a page from
 * ApiRequests.getRefundList with page number and page size only, and the listener passes the reply
 * to onDataLoaded. handleRefresh replaces the RefundOrderAdapter rows and handleLoadMore appends
 * to them, each parsing the JSON as RefundOrderData. Both return the data size, 0 when parsing
 * yields null, or -1 when the status is not NO_ERROR. onSwitched loads the first page only when
 * the adapter is empty.
 */
package com.selnora.tuchao.modules.main.mine.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.market.bean.RefundOrderData;
import com.selnora.tuchao.modules.main.mine.adapter.RefundOrderAdapter;
import com.selnora.tuchao.utils.CommonUtils;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import app.base.ui.tab.TabCallback;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * 我的退款单界面列表
 * 
 */
public class MyRefundOrderList extends BaseListView implements TabCallback {

	public MyRefundOrderList(Context context, AttributeSet attrs) {
		super(context, attrs);
		showEmpty(context);
	}

	public MyRefundOrderList(Context context) {
		super(context);
		showEmpty(context);
	}

	public MyRefundOrderList(Context context, Integer state) {
		super(context);
		showEmpty(context);
	}
	private void showEmpty(Context context) {
		setEmptyMessage(CommonUtils.getResString(context, R.string.have_no_order), R.drawable.img_no_orderx);
	}
	
	@Override
	public BaseAsyncTask createTask(final boolean isRefresh, int page) {
		// The request carries no state or order filter, so every instance asks for the same refund
		// data.
		return ApiRequests.getRefundList(context, page, getPageSize(), new NotifyListener() {

			@Override
			public void onNotify(Object status, Object data) {
				onDataLoaded(isRefresh, status, data);
			}
		});
	}


	@Override
	public boolean canSwitch() {
		return false;
	}

	@Override
	public void onSwitched() {
		// Reloading only when empty keeps existing rows when the user returns to this tab.
		if (adapter.getCount() <= 0) {
			refresh();
		}
	}


	@Override
	public int handleRefresh(Object status, Object data) {
		if (status == ErrorCode.NO_ERROR) {
			RefundOrderData dao = JsonUtils.fromJson(data.toString(), RefundOrderData.class);
			// The returned count is the size of dao.getData(), the same list handed to the
			// adapter.
			if (dao != null) {
				((RefundOrderAdapter) adapter).setRefunds(dao.getData());
				return dao.getData().size();
			}
			return 0;
		}
		return -1;
	}

	@Override
	public int handleLoadMore(Object status, Object data) {
		if (status == ErrorCode.NO_ERROR) {
			RefundOrderData dao = JsonUtils.fromJson(data.toString(), RefundOrderData.class);
			// Unlike the other lists here, an empty page is still passed to appendRefunds before 0
			// is returned.
			if (dao != null) {
				((RefundOrderAdapter) adapter).appendRefunds(dao.getData());
				return dao.getData().size();
			}
			return 0;
		}
		return -1;
	}
}
