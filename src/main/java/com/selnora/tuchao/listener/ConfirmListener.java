/*
 * Callback contract with one no-argument method, onConfirm, for implementers.
 */
package com.selnora.tuchao.listener;

public interface ConfirmListener {
    void onConfirm();
}
