// Stand-in for the map search SDK's place com.amap.api.services.core.PoiItem: one place of the
// replacement's POI list (see PoiStore), with its distance from the search centre in metres (-1
// without a centre).
package com.amap.api.services.core;

import org.json.JSONObject;

public class PoiItem {
    final JSONObject data;
    private final int distance;

    PoiItem(JSONObject data, int distance) {
        this.data = data;
        this.distance = distance;
    }

    public String getPoiId() {
        return data.optString("poi");
    }

    public String getTitle() {
        return data.optString("name");
    }

    /** The address. */
    public String getSnippet() {
        return data.optString("address");
    }

    public String getTypeDes() {
        return data.optString("type");
    }

    public String getTel() {
        return data.optString("tel");
    }

    public String getProvinceName() {
        return data.optString("pname");
    }

    public String getProvinceCode() {
        return data.optString("pcode");
    }

    public String getCityName() {
        return data.optString("cityName");
    }

    public String getCityCode() {
        return data.optString("cityCode");
    }

    public String getAdName() {
        return data.optString("adname");
    }

    public String getAdCode() {
        return data.optString("adcode");
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(data.optDouble("lati"), data.optDouble("longi"));
    }

    public int getDistance() {
        return distance;
    }
}
