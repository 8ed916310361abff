package com.selnora.tuchao.utils.filter;

/**
 * Reports the row picked in a FilterPopup: the left index, and the right index or -1 when the
 * left row has no sub-items.
 */
public interface FilterSelectListener {
    void onSelected(int leftIndex, int rightIndex);
}
