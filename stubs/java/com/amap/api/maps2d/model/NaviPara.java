// Stand-in for the map SDK's navigation target com.amap.api.maps2d.model.NaviPara.
package com.amap.api.maps2d.model;

public class NaviPara {
    private LatLng target;

    public void setTargetPoint(LatLng target) {
        this.target = target;
    }
}
