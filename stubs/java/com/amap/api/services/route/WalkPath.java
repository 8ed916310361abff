// Stand-in for the map search SDK's com.amap.api.services.route.WalkPath: one walking path, its
// length in metres and its time in seconds.
package com.amap.api.services.route;

public class WalkPath {
    private final float distance;
    private final long duration;

    WalkPath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
