/*
 * Inflates the divide_two layout into itself; both constructors do the same, so it works alike
 * when placed in XML or created in code.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;

public class DividerTwoView extends LinearLayout {

	public DividerTwoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public DividerTwoView(Context context) {
		super(context);
		initView(context, null);
	}

	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.divide_two, this);
	}
}
