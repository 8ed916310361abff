// Stand-in for the map SDK's com.amap.api.maps2d.model.MarkerOptions.
package com.amap.api.maps2d.model;

/**
 * Drops the title and snippet, which the SDK's MarkerOptions keeps.
 */
public class MarkerOptions {
    LatLng position;

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
