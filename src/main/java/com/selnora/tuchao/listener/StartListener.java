/*
 * Callback contract with one no-argument method, onStart, for implementers.
 */
package com.selnora.tuchao.listener;

public interface StartListener {
    void onStart();
}
