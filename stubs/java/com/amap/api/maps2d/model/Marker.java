// Stand-in for the map SDK's com.amap.api.maps2d.model.Marker: a marker kept by the map, with its
// info window (title and snippet) shown or not.
package com.amap.api.maps2d.model;

public class Marker {
    private final String title;
    private final String snippet;
    private final LatLng position;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        title = options.title;
        snippet = options.snippet;
        position = options.position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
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
