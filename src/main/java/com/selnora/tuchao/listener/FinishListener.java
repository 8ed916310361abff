/*
 * Callback contract with one no-argument method, onFinish, for implementers.
 */
package com.selnora.tuchao.listener;

public interface FinishListener {
    void onFinish();
}
