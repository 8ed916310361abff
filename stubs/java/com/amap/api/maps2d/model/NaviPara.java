// Stand-in for the map SDK's navigation target com.amap.api.maps2d.model.NaviPara.
package com.amap.api.maps2d.model;

public class NaviPara {
    public void setTargetPoint(LatLng target) {
    }
}
