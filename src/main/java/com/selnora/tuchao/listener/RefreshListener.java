/*
 * Callback contract with one no-argument method, onRefresh, for implementers.
 */
package com.selnora.tuchao.listener;

public interface RefreshListener {
    void onRefresh();
}
