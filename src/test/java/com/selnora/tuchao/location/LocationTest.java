package com.selnora.tuchao.location;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.selnora.tuchao.Waits;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.storage.entity.PoiItemInfo;
import com.selnora.tuchao.utils.PoiItemConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The position is handed to the location listeners and kept; places are looked up by keyword in
 * the city.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void theFixIsHandedOnAndPlacesAreFoundByKeyword() {
        Application app = RuntimeEnvironment.getApplication();
        final List<AMapLocation> heard = new ArrayList<>();
        AppCommand.addLocationListener(heard::add);
        LocationHelper.getInstance().restartLocating(app);
        Waits.until(() -> !heard.isEmpty());
        assertEquals(30.2741, LocationHelper.getInstance().getLastLocation().getLatitude(), 1e-4);
        assertTrue(LocationHelper.getInstance().hasValidLocation(app));

        final List<PoiItemInfo> found = new ArrayList<>();
        AppCommand.searchPoi(app, "翠苑", "0571", 10, 0, new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int code) {
                for (PoiItem item : result.getPois()) {
                    found.add(PoiItemConverter.toPoiItemInfo(item));
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem item, int code) {
            }
        });
        Waits.until(() -> !found.isEmpty());
        assertEquals("翠苑一区", found.get(0).getName());
        assertEquals("0571", found.get(0).getCityCode());
    }

    @Test
    public void aFixWithoutLongitudeIsNoValidLocation() {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty("tuchao.location", "30.2741,0");
        try {
            final List<AMapLocation> heard = new ArrayList<>();
            AppCommand.addLocationListener(heard::add);
            LocationHelper.getInstance().restartLocating(app);
            Waits.until(() -> !heard.isEmpty());
            assertFalse(LocationHelper.getInstance().hasValidLocation(app));
        } finally {
            System.clearProperty("tuchao.location");
        }
    }
}
