// Stand-in for the map search SDK's com.amap.api.services.district.DistrictSearch, part of the
// replacement of the map search server: finds the city named by the keywords among PoiStore's
// cities, with its centre. The result reaches the listener set
// when it arrives, on the main looper, with error code 0 when the city was found.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiStore;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAnsy() {
        String keywords = query == null ? null : query.keywords;
        JSONObject city = keywords == null || keywords.isEmpty() ? null : PoiStore.city(keywords);
        List<DistrictItem> districts = new ArrayList<>();
        if (city != null) {
            districts.add(new DistrictItem(new LatLonPoint(city.optDouble("lati"), city.optDouble("longi"))));
        }
        final DistrictResult result = new DistrictResult(districts,
                new AMapException(districts.isEmpty() ? 1 : 0, districts.isEmpty() ? "无此城市" : ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onDistrictSearched(result);
                }
            }
        });
    }
}
