/*
 * Callback contract passing one android.graphics.Point to the implementer.
 */
package com.selnora.tuchao.listener;

import android.graphics.Point;

public interface PointListener {
    void onPointSelected(Point point);
}
