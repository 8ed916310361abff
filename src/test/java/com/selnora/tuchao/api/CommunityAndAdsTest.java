/*
 * Checks AppCommand.loadCommunityInfo against Gateway data. Listeners registered with AppCommand
 * must receive the community id and a refresh, AppSettings must hold the community, and
 * HomeAdManager then records the home ad under a key for the city. The @Before method stores a
 * city and a place before each test.
 */
package com.selnora.tuchao.api;

import com.selnora.tuchao.Waits;
import com.selnora.tuchao.helper.HomeAdManager;
import com.selnora.tuchao.listener.CancelListener;
import com.selnora.tuchao.listener.CheckListener;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.PoiReturnInfo;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gateway.Gateway;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;

/**
 * The community of the place chosen is loaded from the server, stored and handed on; its home
 * page pop-up ad comes with it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityAndAdsTest {

    @Before
    public void placeChosen() {
        Gateway.start();
        Gateway.reset();
        // The city code 0571 and the whole name 杭州市 set here are the two parts of the preference
        // key that the ad check waits on below.
        AppSettings.setCityInfo(JsonUtils.fromJson("{\"id\":1,\"code\":\"0571\",\"name\":\"杭州\",\"whole_name\":\"杭州市\"}", CityInfo.class));
        // Community 101 here is the id passed to loadCommunityInfo and the one the data listener
        // must receive.
        AppSettings.setPoiReturnInfo(JsonUtils.fromJson("{\"name\":\"翠苑一区\",\"communityId\":101,\"community\":{\"id\":101,\"cityId\":1}}", PoiReturnInfo.class));
    }

    @Test
    public void theCommunityIsStoredHandedOnAndItsAdFetched() {
        // One-element arrays let the anonymous listeners write results that the test then reads.
        final long[] changed = {0};
        final int[] refreshed = {0};
        AppCommand.addDataListener(new CheckListener() {
            @Override
            public void onItemChecked(long id, boolean pulled) {
                changed[0] = id;
            }
        });
        AppCommand.addRefreshListener(new CancelListener() {
            @Override
            public void onCancel() {
                refreshed[0]++;
            }
        });
        AppCommand.loadCommunityInfo(101, true, false);
        // The wait is on the refresh count rather than the id, so the id is checked only once the
        // load has finished.
        Waits.until(() -> refreshed[0] > 0);
        assertEquals(101, changed[0]);
        assertEquals("翠苑一区", AppSettings.getCommunityReturnInfo().getCommunityInfo().getName());

        // Shown once per city and ad version: the version is kept when the ad's picture is shown.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HomeAdManager.getInstance().showHomeAdIfNeeded(home);
        // The key is the city's code followed by its whole name; the wait ends when the value
        // stored under it becomes 2.
        Waits.until(() -> AppSettings.getIntPreference("0571杭州市") == 2);
    }
}
