/*
 * Shows the user's orders filtered by a state value as a paged list. createTask passes state, page
 * and page size to ApiRequests.getOrdersByStatus, and the listener forwards the reply to
 * onDataLoaded. handleRefresh and handleLoadMore parse OrderQueryListDao and then replace or
 * append OrderAdapter rows. They return the size of its data, 0 when parsing gives null, or -1
 * when the status is not NO_ERROR. onSwitched fetches only when the adapter is empty.
 */
package com.selnora.tuchao.modules.main.mine.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.market.bean.OrderQueryListDao;
import com.selnora.tuchao.modules.main.mine.adapter.OrderAdapter;
import com.selnora.tuchao.utils.CommonUtils;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import app.base.ui.tab.TabCallback;
import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * 订单界面列表
 * 
 */
public class OrderQueryList extends BaseListView implements TabCallback {

	/**
	 * Stays null for the two constructors that take no state and is sent to the request as it is.
	 */
	private Integer state;
	public OrderQueryList(Context context, AttributeSet attrs) {
		super(context, attrs);
		showEmpty(context);
	}

	public OrderQueryList(Context context) {
		super(context);
		showEmpty(context);
	}

	public OrderQueryList(Context context,Integer state) {
		super(context);
		this.state=state;
		showEmpty(context);
	}
	
	private void showEmpty(Context context) {
		setEmptyMessage(CommonUtils.getResString(context, R.string.have_no_order), R.drawable.img_no_orderx);
	}
	
	/**
	 * 设置当前状态
	 */
	public void setState(Integer state) {
		// Affects only requests built after this call; rows already shown stay until the next
		// refresh or load.
		this.state = state;
	}
	
	@Override
	public BaseAsyncTask createTask(final boolean isRefresh, int page) {
		return ApiRequests.getOrdersByStatus(context, state, page, getPageSize(), new NotifyListener() {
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
		if(adapter.getCount() <= 0){
			refresh();
		}
	}
	
	@Override
	public int handleRefresh(Object status, Object data) {
		// A failed status returns before parsing, so data is read only on success.
		if(status != ErrorCode.NO_ERROR){
			return -1;
		}
		
		OrderQueryListDao resultDao = JsonUtils.fromJson(data.toString(), OrderQueryListDao.class);
		// The adapter receives getData() and the count is that list's size, so both always
		// describe the same page.
		if(resultDao != null){
			((OrderAdapter)adapter).setShops(resultDao.getData());
			return resultDao.getData().size();
		}else{
			return 0;
		}
	}

	@Override
	public int handleLoadMore(Object status, Object data) {
		if(status != ErrorCode.NO_ERROR){
			return -1;
		}
		
		OrderQueryListDao resultDao = JsonUtils.fromJson(data.toString(), OrderQueryListDao.class);
		// An empty page still reaches appendShops, and the method returns 0 for it.
		if(resultDao != null){
			((OrderAdapter)adapter).appendShops(resultDao.getData());
			return resultDao.getData().size();
		}else{
			return 0;
		}
	}
}
