/*
 * Shows a paged list of hongbao entries under a header that has an expiring-count line and a rule
 * link. createTask sends orderNo, orderList, page and page size to ApiRequests.getHongbaoList, and
 * the listener hands the reply to onDataLoaded. handleRefresh and handleLoadMore parse
 * HongbaoListInfo and feed whichever adapter is set: SelectHongbaoAdapter also receives userId,
 * while HongbaoAdapter does not. setData should run before the first load, because createTask
 * reads orderNo and orderList each time it builds a request. A refresh also rewrites the header
 * count through showExpireCount.
 */
package com.selnora.tuchao.modules.main.mine.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.config.OnlineConfig;
import com.selnora.tuchao.modules.main.mine.adapter.HongbaoAdapter;
import com.selnora.tuchao.modules.main.mine.adapter.SelectHongbaoAdapter;
import com.selnora.tuchao.storage.entity.HongbaoListInfo;
import com.selnora.tuchao.storage.entity.OrderBriefInfo;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import app.base.ui.tab.TabCallback;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.HtmlTextView;
import ycw.base.util.JsonUtils;

public class HongbaoList extends BaseListView implements TabCallback {

	/**
	 * Used only when handleRefresh passes the list to a SelectHongbaoAdapter.
	 */
	private long userId;
	/**
	 * Starts as an empty list so a request built before setData still has a non-null order list;
	 * setData replaces it with the caller's list.
	 */
	private List<OrderBriefInfo> orderList = new ArrayList<OrderBriefInfo>();
	private String orderNo;
	public HongbaoList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public HongbaoList(Context context,String orderNo) {
		super(context);
		this.orderNo=orderNo;
		initView(context);
	}

	public void showEmpty(Context context){
		setEmptyMessage(CommonUtils.getResString(context, R.string.have_no_relative_hongbao), R.drawable.no_hongbao);
	}
	/**
	 * Stores the request inputs for later createTask calls and sets the empty-state message; it
	 * does not start a load itself.
	 */
	public void setData(Context context, long userId, List<OrderBriefInfo> list,String orderNo) {
		this.userId = userId;
		this.orderList = list;
		this.orderNo=orderNo;
		showEmpty(context);
	}
	
	private HtmlTextView expireText;
	private TextView ruleText;
	/**
	 * The header is inflated without a parent and added to the inner ListView, so it scrolls with
	 * the rows; it must be added before the header TextViews are looked up.
	 */
	private void initView(final Context context) {
		View header = LayoutInflater.from(context).inflate(R.layout.hongbao_list_header, null);
		ListView listView = (ListView) getRefreshableView();
		listView.addHeaderView(header);
		expireText = (HtmlTextView) header.findViewById(R.id.tv_going_to_expire);
		ruleText = (TextView) header.findViewById(R.id.tv_rule);
		ruleText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The rule URL is read on every click, so online config changes apply without
				// rebuilding the view; a null or empty URL makes the click do nothing.
				String url = OnlineConfig.getHongbaoRuleUrl(context);
				if(!TextUtils.isEmpty(url)){
					AppCommand.openUrlInApp(context, url, "");
				}
			}
		});
	}
	
	@Override
	public BaseAsyncTask createTask(final boolean isRefresh, int page) {
		return ApiRequests.getHongbaoList(context, orderNo, orderList, page, getPageSize(), new NotifyListener() {

			@Override
			public void onNotify(Object status, Object data) {
				onDataLoaded(isRefresh,status, data);
			}

		});
	}

	@Override
	public int handleRefresh(Object status, Object data) {
		if (status == ErrorCode.NO_ERROR) {
			// A success status that carries no data is reported as a failure (-1), not as an empty
			// list.
			if (data == null)
				return -1;
			HongbaoListInfo hongbaoListInfo = JsonUtils.fromJson(data + "", HongbaoListInfo.class);
			// When the parsed info or its list is null, the method falls through to return 0
			// without touching the adapter or the header.
			if (hongbaoListInfo != null && hongbaoListInfo.getLstHongbao() != null) {
				// If the adapter is neither type, no rows change, but the header still updates and
				// the page size is still returned.
				if(adapter instanceof SelectHongbaoAdapter){
					((SelectHongbaoAdapter)adapter).setHongbaoList(hongbaoListInfo,userId);
				}else if(adapter instanceof HongbaoAdapter){
					((HongbaoAdapter)adapter).setHongbaoList(hongbaoListInfo);
				}
				// The header shows the total from the reply, not the page size; for example, a
				// 10-item page with total 3 shows 3.
				showExpireCount(hongbaoListInfo.getTotal());
				return hongbaoListInfo.getLstHongbao().size();
			}
		} else {
			return -1;
		}

		return 0;
	}

	@Override
	public int handleLoadMore(Object status, Object data) {
		if (status == ErrorCode.NO_ERROR) {
			if (data == null)
				return -1;
			HongbaoListInfo listInfo = JsonUtils.fromJson(data.toString(), HongbaoListInfo.class);
			// An empty page returns 0 with no append, which also covers a missing list.
			if (listInfo != null && listInfo.getLstHongbao() != null && listInfo.getLstHongbao().size() > 0) {
				if(adapter instanceof SelectHongbaoAdapter){
					((SelectHongbaoAdapter)adapter).appendHongbaos(listInfo.getLstHongbao());
				}else if(adapter instanceof HongbaoAdapter){
					((HongbaoAdapter)adapter).appendHongbaos(listInfo.getLstHongbao());
				}
				return listInfo.getLstHongbao().size();
			}
		} else {
			return -1;
		}

		return 0;
	}

	@Override
	public boolean canSwitch() {
		return false;
	}

	@Override
	public void onSwitched() {
		if (adapter.getCount() <= 0) {
			refresh();
		}
	}
	
	private View.OnClickListener ruleClickListener;
	public void setOnRuleClickListener(View.OnClickListener ruleClickListener){
		this.ruleClickListener = ruleClickListener;
	}
	
	/**
	 * The header text is built from a gray resource, the count in orange, then a second gray
	 * resource; a count of 0 makes the line INVISIBLE, so it keeps its space in the header.
	 */
	private void showExpireCount(int count){
		expireText.appendResource(context, R.string.you_have, R.color.gray_text)
				.appendColored(context, String.valueOf(count), R.color.orange)
				.appendResourceIfNotEmpty(context, R.string.hongbao_going_to_expire, R.color.gray_text).display();
		expireText.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}
