/*
 * Called when a multi-select click would exceed the limit; receives that limit.
 */
package com.selnora.tuchao.modules.widget.tag;

/**
 * 标签选中超出最大数量监听器
 */
public interface OnMaxSelectListener {
	void onMaxReached(int maxSelectNum);
}
