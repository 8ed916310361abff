/*
 * Callback contract with one no-argument method, onBack, for implementers.
 */
package com.selnora.tuchao.listener;

public interface BackListener {
    void onBack();
}
