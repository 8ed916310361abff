// Stand-in for the map search SDK's com.amap.api.services.route.WalkRouteResult.
package com.amap.api.services.route;

import java.util.List;

public class WalkRouteResult {
    private final List<WalkPath> paths;

    WalkRouteResult(List<WalkPath> paths) {
        this.paths = paths;
    }

    public List<WalkPath> getPaths() {
        return paths;
    }
}
