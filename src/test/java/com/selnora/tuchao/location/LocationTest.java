/*
 * Feeds the location helper a fixed position through the tuchao.location system property, waits
 * until a registered listener has heard a fix, and then checks that a fix whose longitude is 0
 * does not count as a valid location.
 */
package com.selnora.tuchao.location;

import android.app.Application;

import com.amap.api.location.AMapLocation;
import com.selnora.tuchao.Waits;
import com.selnora.tuchao.api.AppCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;

/** A fix is a valid location only with both a latitude and a longitude (shop list by distance). */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void aFixWithoutLongitudeIsNoValidLocation() {
        Application app = RuntimeEnvironment.getApplication();
        // A latitude,longitude pair in which the longitude is 0.
        System.setProperty("tuchao.location", "30.2741,0");
        try {
            final List<AMapLocation> heard = new ArrayList<>();
            AppCommand.addLocationListener(heard::add);
            LocationHelper.getInstance().restartLocating(app);
            // Waiting for the listener makes sure the fix was delivered, so the assertion cannot
            // pass merely because no fix has arrived yet.
            Waits.until(() -> !heard.isEmpty());
            assertFalse(LocationHelper.getInstance().hasValidLocation(app));
        } finally {
            // Cleared in finally so the property does not leak into other tests even when the
            // assertion fails.
            System.clearProperty("tuchao.location");
        }
    }
}
