/*
 * Lazily created singleton that drives AMap network-based locating and caches the most recent
 * successful fix in a static field. startLocating registers this object as the listener. Each AMap
 * callback updates lastLocation only when the error code is zero, and then forwards the received
 * location, even a failed or null one, to AppCommand.notifyLocationUpdated. stopLocating releases
 * the proxy and nulls it, so restartLocating and hasValidLocation can start locating again.
 */
package com.selnora.tuchao.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.selnora.tuchao.api.AppCommand;

public class LocationHelper implements AMapLocationListener {
	/**
	 * LocationManagerProxy为具体的定位实现。
	 */
	private LocationManagerProxy locationManager;
	/**
	 * 最后一次获得的位置信息
	 */
	private static AMapLocation lastLocation = createGpsLocation();
	
	private static LocationHelper instance;
	
	/**
	 * 工厂方法
	 */
	public static LocationHelper getInstance() {
		if (instance == null)
			instance = new LocationHelper();

		return instance;
	}
	
	private LocationHelper() {
		
	}
	
	/**
	 * 启动定位
	 */
	public void startLocating(Context context) {
		
		locationManager = LocationManagerProxy.getInstance(context);
		
		// Network provider, updating at most every 30 000 ms or after 50 m of movement, with this
		// object receiving the results.
		locationManager.requestLocationData("lbs", 30 * 1000, 50, this);
		/**
		 * 禁止GPS定位
		 */
		locationManager.setGpsEnable(false);
	}
	
	/**
	 * 得到最后一次定位的到的位置
	 */
	public AMapLocation getLastLocation() {

		return lastLocation;
	}
	
	/**
	 * 创建GPS定位的位置
	 */
	public static AMapLocation createGpsLocation() {
		return new AMapLocation("gps");
	}
	
	/**
	 * 是否有可用的GPS定位
	 */
	public boolean hasValidLocation(Context context) {
		
		boolean result = false;
		
		// Starts locating on demand, so locationManager is non-null for the provider check below.
		if (locationManager == null) {
			startLocating(context);
		}
		
		if (locationManager.isProviderEnabled("gps")) {
			AMapLocation location = this.getLastLocation();
			// A zero latitude or longitude is treated as no fix, which rules out the empty seed
			// location.
			if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
				result = true;
			}
		}
		
		return result;
	}
	
	public boolean isGpsEnabled() {
		return locationManager.isProviderEnabled("gps");
	}
	
	public void restartLocating(Context context) {
		stopLocating();
		startLocating(context);
	}

	/**
	 * 停止定位
	 */
	public void stopLocating() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;
	}
	
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			lastLocation = location;
		}
		else if (location != null) {
			Log.e("AmapError","location Error, ErrCode:" + location.getAMapException().getErrorCode() + ", errInfo:"+ location.getAMapException().getErrorMessage());
		}
		
		// 通知位置更新
		AppCommand.notifyLocationUpdated(location);
	}
}
