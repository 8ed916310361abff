// Stand-in for the map SDK's com.amap.api.maps2d.AMapUtils: the map app is not installed here, so
// opening its navigation always fails with AMapException.
package com.amap.api.maps2d;

import android.content.Context;

import com.amap.api.maps2d.model.NaviPara;

public class AMapUtils {
    public static void openAMapNavi(NaviPara para, Context context) throws AMapException {
        throw new AMapException("map app not installed");
    }
}
