/*
 * Single callback through which market views pass a location Point to their host.
 */
package com.selnora.tuchao.modules.main.market.callback;

import android.graphics.Point;

public interface MarketHostListener {
    void onLocationChanged(Point location);
}
