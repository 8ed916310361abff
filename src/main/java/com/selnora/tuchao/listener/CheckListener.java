/*
 * Callback contract passing an item's long id and its checked state.
 */
package com.selnora.tuchao.listener;

public interface CheckListener {
    void onItemChecked(long id, boolean checked);
}
