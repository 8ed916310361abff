/*
 * Callback contract with one no-argument method, onReset, for implementers.
 */
package com.selnora.tuchao.listener;

public interface ResetListener {
    void onReset();
}
