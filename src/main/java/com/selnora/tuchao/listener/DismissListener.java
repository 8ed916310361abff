/*
 * Callback contract with one no-argument method, onDismiss, for implementers.
 */
package com.selnora.tuchao.listener;

public interface DismissListener {
    void onDismiss();
}
