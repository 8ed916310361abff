/*
 * Receives the selected positions after single or multi-select changes.
 */
package com.selnora.tuchao.modules.widget.tag;

import java.util.List;

/**
 * 标签选择接口
 */
public interface OnTagSelectListener {
	void onTagSelect(FlowTagLayout parent, List<Integer> selectList);
}
