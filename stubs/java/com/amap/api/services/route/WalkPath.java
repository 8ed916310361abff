// Stand-in for the map search SDK's com.amap.api.services.route.WalkPath: one walking path.
package com.amap.api.services.route;

public class WalkPath {
}
