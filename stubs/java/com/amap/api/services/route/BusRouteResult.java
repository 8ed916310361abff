// Stand-in for the map search SDK's com.amap.api.services.route.BusRouteResult (bus routes are not
// searched here).
package com.amap.api.services.route;

public class BusRouteResult {
}
