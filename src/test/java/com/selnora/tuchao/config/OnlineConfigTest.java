package com.selnora.tuchao.config;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * With no remote value, each setting takes the app's own default.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {

    @Test
    public void settingsWithoutARemoteValueTakeTheirDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(5, OnlineConfig.getPackageScore(app));
        assertEquals(3, OnlineConfig.getGoodIntroPicNum(app));
        assertEquals("1203", OnlineConfig.getPoiTypeCommunity(app));
        assertNull(OnlineConfig.getRegistUrl(app));
    }
}
