// Stand-in for the map search SDK's com.amap.api.services.route.DriveRouteResult (drive routes are
// not searched here).
package com.amap.api.services.route;

public class DriveRouteResult {
}
