// Stand-in for the map SDK's com.amap.api.maps2d.model.Marker: a marker kept by the map, with its
// info window shown or not.
package com.amap.api.maps2d.model;

public class Marker {
    private final LatLng position;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
