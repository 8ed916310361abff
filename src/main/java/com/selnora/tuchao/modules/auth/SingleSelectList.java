/*
 * A ListView that, when built from XML, adds a header inflated from list_header and a thin footer
 * in the common background color whose height is the divide-line dimension.
 */
package com.selnora.tuchao.modules.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.CommonUtils;

import ycw.base.ui.AdjTextView;

public class SingleSelectList extends ListView {
	/**
	 * Only the XML-inflation constructor exists, so the header and footer are in place before any
	 * adapter is set.
	 */
	public SingleSelectList(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeaderAndFooter(context);
	}

	private void addHeaderAndFooter(Context context) {
		View headerView = LayoutInflater.from(context).inflate(R.layout.list_header, null);
		View footerView = new AdjTextView(context);
		footerView.setBackgroundResource(R.color.common_bg);
		// Passes -1 as the width, which is the value of ViewGroup.LayoutParams.MATCH_PARENT, and
		// the divide-line dimension as the height.
		CommonUtils.setViewSize(footerView, -1, CommonUtils.getResInt(context, R.dimen.divide_line_height));
		addHeaderView(headerView);
		addFooterView(footerView);
	}
}
