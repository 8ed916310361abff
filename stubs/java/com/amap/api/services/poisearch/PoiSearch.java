// Stand-in for the map search SDK's com.amap.api.services.poisearch.PoiSearch, part of the
// replacement of the map search server: searches the places of PoiStore by keyword, types and city,
// within a bound when one is set, and hands the asked page (pages count from 0) to the listener
// on the main looper with code 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        /**
         * isDistanceSort is ignored: with a centre, results always come nearest first, while the
         * SDK sorts by distance only when it is true.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The search runs at once on the calling thread, and only the listener call is posted; the SDK
     * searches in the background.
     */
    public void searchPOIAsyn() {
        List<PoiItem> found = PoiStore.search(query.keyword, query.type, query.city,
                bound == null ? null : bound.center, bound == null ? 0 : bound.radius);
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        final PoiResult result = new PoiResult(new ArrayList<>(found.subList(from, to)));
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (l != null) {
                    l.onPoiSearched(result, 0);
                }
            }
        });
    }
}
