// Stand-in for the map SDK's com.amap.api.maps2d.Projection: turns a point of the map view into a
// place, with the camera target at the view's centre and 256 * 2^zoom pixels for 360 degrees.
package com.amap.api.maps2d;

import android.graphics.Point;

import com.amap.api.maps2d.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        double degreesPerPixel = map.degreesPerPixel();
        LatLng target = map.getCameraPosition().target;
        return new LatLng(target.latitude - (point.y - map.view.getHeight() / 2.0) * degreesPerPixel,
                target.longitude + (point.x - map.view.getWidth() / 2.0) * degreesPerPixel);
    }
}
