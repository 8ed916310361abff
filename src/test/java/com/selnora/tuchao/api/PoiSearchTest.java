package com.selnora.tuchao.api;

import android.content.Context;
import android.os.Looper;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selnora.tuchao.config.OnlineConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The place searches of the community pickers, over the seed places of the map search replacement. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> names = new ArrayList<>();
    private final List<Integer> distances = new ArrayList<>();
    private int code = -1;

    private final PoiSearch.OnPoiSearchListener listener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult result, int rCode) {
            code = rCode;
            for (PoiItem item : result.getPois()) {
                names.add(item.getTitle());
                distances.add(item.getDistance());
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem item, int rCode) {
        }
    };

    @Test
    public void nearbySearchGivesTheCommunitiesWithinTheRadiusNearestFirst() {
        // The community tab's types: residential places only (the school and the shop nearby drop out),
        // and 文华苑 lies 488 m away, beyond the 450 m radius.
        AppCommand.searchPoiNearby(context, OnlineConfig.getPoiTypeCommunity(context), "杭州", 450,
                new LatLng(30.2752, 120.1538), 50, 0, listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, code);
        assertEquals(Arrays.asList("翠苑一区", "湖畔花园"), names);
        assertEquals(Arrays.asList(0, 444), distances);
    }
}
