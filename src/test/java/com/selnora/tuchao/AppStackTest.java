/*
 * Opens two TestActivity screens through Robolectric and checks the screen stack kept by
 * AdjApplication and ActivityLauncher.
 */
package com.selnora.tuchao;

import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The app keeps its open screens in order: the newest is on top, and the others can be closed
 * at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStackTest {

    @Test
    public void openScreensAreKeptAndTheOthersClosed() {
        ActivityController<TestActivity> first = Robolectric.buildActivity(TestActivity.class).setup();
        ActivityController<TestActivity> second = Robolectric.buildActivity(TestActivity.class).setup();
        assertSame(second.get(), AdjApplication.getTopActivity());
        // Killing the others from the second screen finishes the first and leaves the second
        // running.
        ActivityLauncher.killActivity(second.get());
        assertTrue(first.get().isFinishing());
        assertFalse(second.get().isFinishing());
        // The first screen is only finishing, not destroyed, yet once the second is destroyed no
        // screen is reported on top and the app is not in the foreground.
        second.pause().stop().destroy();
        assertFalse(ActivityLauncher.isForeground());
        assertEquals(null, AdjApplication.getTopActivity());
    }
}
