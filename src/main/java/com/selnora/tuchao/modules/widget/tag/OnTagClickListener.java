/*
 * Called in click-only mode with the clicked tag view and its position.
 */
package com.selnora.tuchao.modules.widget.tag;

import android.view.View;

/**
 * 标签被点击时的接口
 */
public interface OnTagClickListener {
	void onTagClick(FlowTagLayout parent, View view, int position);
}
