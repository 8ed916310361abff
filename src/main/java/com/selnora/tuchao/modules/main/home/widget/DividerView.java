/*
 * Inflates the divide layout into itself; both constructors do the same, so it works alike when
 * placed in XML or created in code.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.selnora.tuchao.R;

public class DividerView extends LinearLayout {

	public DividerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public DividerView(Context context) {
		super(context);
		initView(context, null);
	}

	private void initView(Context context, AttributeSet attrs) {

		LayoutInflater.from(context).inflate(R.layout.divide, this);

	}

}
