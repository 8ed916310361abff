/*
 * Callback carrying a new count together with the list position it belongs to.
 */
package com.selnora.tuchao.modules.main.market.new_classify.callback;

public interface CountChangeListener {
    void onCountChanged(int newCount,int position);
}
