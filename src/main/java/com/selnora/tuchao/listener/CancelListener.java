/*
 * Callback contract with one no-argument method, onCancel, for implementers.
 */
package com.selnora.tuchao.listener;

public interface CancelListener {
    void onCancel();
}
