/*
 * Callback contract passing one boolean, open, to the implementer.
 */
package com.selnora.tuchao.listener;

public interface ToggleListener {
    void onToggle(boolean open);
}
