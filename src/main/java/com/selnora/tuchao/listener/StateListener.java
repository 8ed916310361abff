/*
 * Callback contract passing an item's long id and a boolean on flag.
 */
package com.selnora.tuchao.listener;

public interface StateListener {
    void onItemStateChanged(long id, boolean on);
}
