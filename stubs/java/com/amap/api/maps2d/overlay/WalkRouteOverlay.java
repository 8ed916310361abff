// Stand-in for the map SDK's com.amap.api.maps2d.overlay.WalkRouteOverlay: puts the start and the
// end of a walking path on the map as markers (the path's node icons are not drawn).
package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class WalkRouteOverlay {
    private final AMap map;
    private final LatLonPoint start;
    private final LatLonPoint end;

    public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.start = start;
        this.end = end;
    }

    public void setNodeIconVisibility(boolean visible) {
    }

    public void addToMap() {
        map.addMarker(new MarkerOptions().title("起点").position(new LatLng(start.getLatitude(), start.getLongitude())));
        map.addMarker(new MarkerOptions().title("终点").position(new LatLng(end.getLatitude(), end.getLongitude())));
    }
}
