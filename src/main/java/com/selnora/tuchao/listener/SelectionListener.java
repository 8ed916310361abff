/*
 * Two callbacks: one passing UrlParams, the other a String name and long time.
 */
package com.selnora.tuchao.listener;

import com.selnora.tuchao.link.UrlParams;

public interface SelectionListener {
    void onBuildingSelected(UrlParams params);

    void onNameResolved(String name, long time);
}
