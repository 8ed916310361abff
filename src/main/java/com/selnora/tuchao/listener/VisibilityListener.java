/*
 * Callback contract passing one boolean, visible, to the implementer.
 */
package com.selnora.tuchao.listener;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
