/*
 * Declares a single callback that receives an AMap location result.
 */
package com.selnora.tuchao.location;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {
	void onLocationReceived(AMapLocation location);
}
