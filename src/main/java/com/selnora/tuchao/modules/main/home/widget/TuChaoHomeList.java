/*
 * A BaseListView that adds a FunctionPanelView as its list header when showHeader is true, and
 * exposes that header through getHeader.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import almedex.adjcommon.base.BaseAsyncTask;
import almedex.adjcommon.base.BaseListView;
import com.selnora.tuchao.R;
import com.selnora.tuchao.res.StyleableAttrs;
import com.selnora.tuchao.modules.main.panel.FunctionPanelView;

public class TuChaoHomeList extends BaseListView {

	private boolean showHeader;// 为true显示顶部功能面板
	private View header;

	public TuChaoHomeList(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public TuChaoHomeList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		// The attribute defaults to true only when attrs are given; the code-only constructor
		// leaves showHeader false, so that list gets no header.
		if (attrs != null) {// 获取配置属性的值
			TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.HomeActivityList);
			showHeader = a.getBoolean(R.styleable.HomeActivityList_showHeader, true);
			a.recycle();
		}
		// The header is added during construction, so it sits above every row the list later
		// shows.
		if (showHeader) {
			header = new FunctionPanelView(context);
			((ListView) getRefreshableView()).addHeaderView(header);
		}
	}

	@Override
	public int handleRefresh(Object error, Object result) {
		return 0;
	}

	@Override
	public BaseAsyncTask createTask(final boolean isRefresh, int page) {
		return null;
	}

	@Override
	public int handleLoadMore(Object error, Object result) {
		return 0;
	}

	/**
	 * 获取列表头部视图
	 */
	public View getHeader() {
		// Returns null when no header was added.
		return header;
	}
}
