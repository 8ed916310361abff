/*
 * Pairs a boolean query, shouldToggle, with an onToggled notification, both taking id and checked.
 */
package com.selnora.tuchao.listener;

public interface ToggleDecider {
    void onToggled(long id, boolean checked);

    boolean shouldToggle(long id, boolean checked);
}
