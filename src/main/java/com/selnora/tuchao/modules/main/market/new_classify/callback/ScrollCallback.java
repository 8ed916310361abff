/*
 * Callback reporting a newly selected position and whether user scrolling caused it.
 */
package com.selnora.tuchao.modules.main.market.new_classify.callback;

public interface ScrollCallback {
    void onSelectionChanged(int position, boolean isUserScroll);
}
