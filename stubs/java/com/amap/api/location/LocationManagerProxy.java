// Stand-in for the location SDK's com.amap.api.location.LocationManagerProxy (there is no device
// here): a request gets one fix, on the main looper, at the position that the system property
// "tuchao.location" gives as "lat,lng", by default the centre of the seed city (the first city of
// seed/core.json, see PoiStore). The fix carries the address of the nearest seed place and the
// name and code of its city (else of the seed city); with no position at all it reports error 1.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import org.json.JSONObject;

public class LocationManagerProxy {
    private AMapLocationListener listener;

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener l) {
        listener = l;
        final AMapLocation fix = locate(provider);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    static AMapLocation locate(String provider) {
        AMapLocation fix = new AMapLocation(provider);
        JSONObject city = PoiStore.firstCity();
        String setting = System.getProperty("tuchao.location");
        if (setting != null && setting.contains(",")) {
            String[] latLng = setting.split(",");
            fix.setLatitude(Double.parseDouble(latLng[0].trim()));
            fix.setLongitude(Double.parseDouble(latLng[1].trim()));
        } else if (city != null) {
            fix.setLatitude(city.optDouble("lati"));
            fix.setLongitude(city.optDouble("longi"));
        } else {
            fix.setAMapException(new AMapLocException(1, "no position"));
            return fix;
        }
        PoiItem nearest = null;
        double best = Double.MAX_VALUE;
        for (PoiItem p : PoiStore.all()) {
            double d = PoiStore.distance(fix.getLatitude(), fix.getLongitude(),
                    p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude());
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        JSONObject near = nearest == null ? null : PoiStore.city(nearest.getCityCode());
        if (near != null) {
            city = near;
        }
        fix.setPlace(city == null ? null : city.optString("whole_name"), city == null ? null : city.optString("code"),
                nearest == null ? null : nearest.getSnippet());
        return fix;
    }

    public void setGpsEnable(boolean enable) {
    }

    public boolean isProviderEnabled(String provider) {
        return true;
    }

    public void removeUpdates(AMapLocationListener l) {
        if (listener == l) {
            listener = null;
        }
    }

    public void destory() {
        listener = null;
    }
}
