/*
 * Two callbacks reporting a chosen GoodInfo, one also passing an android Point.
 */
package com.selnora.tuchao.listener;

import android.graphics.Point;

import com.selnora.tuchao.storage.entity.GoodInfo;

public interface GoodListener {
    void onGoodSelectedAt(GoodInfo good, Point point);

    void onGoodSelected(GoodInfo good);
}
