/*
 * Callback contract passing a single int index to the implementer.
 */
package com.selnora.tuchao.listener;

public interface IndexListener {
    void onIndexChanged(int index);
}
