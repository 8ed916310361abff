package com.selnora.tuchao.modules.main.opendoor;

import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.MainActivity;
import com.selnora.tuchao.modules.main.life.Flow;
import com.selnora.tuchao.storage.AppSessionStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import gateway.Gateway;
import gateway.apis.CoreApis;
import gateway.apis.DoorpayApis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The door jobs: the door screen from the main screen's centre button, its view kept across a
 * restart, and opening a door through the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorJobsTest {

    @Test
    public void theCentreButtonShowsTheCommunitysDoorsAndTheChosenViewIsKept() throws Exception {
        Flow f = new Flow();
        AppSessionStorage.getInstance().setDoorsArray(false);
        f.start(MainActivity.class, null).tap("ll_open_door");
        f.until(() -> f.top() instanceof OpenDoorActivity && f.shows("南大门") && f.shows("3幢1单元"));
        assertTrue(f.shows("doors_item_btn"));
        assertFalse(f.shows("文华苑大门"));
        f.tap("btn_right").until(() -> f.shows("item_door_array_layout"));
        f.top().finish();
        // the app starts again: what it keeps in memory is gone
        ReflectionHelpers.setStaticField(AppSessionStorage.class, "instance", null);
        AppSessionStorage.getInstance().loadAll();
        f.settle().start(OpenDoorActivity.class, null).until(() -> f.shows("南大门"));
        assertTrue(f.shows("item_door_array_layout"));
        assertFalse(f.shows("doors_item_btn"));
    }

    @Test
    public void opensADoorAndShowsTheFailureOfAnUnknownOne() {
        Flow f = new Flow();
        AppSessionStorage.getInstance().setDoorsArray(false);
        DoorpayApis doorpay = Gateway.module(DoorpayApis.class);
        f.start(OpenDoorActivity.class, null).until(() -> f.shows("3幢1单元"));
        openIn(f, "南大门", R.id.doors_item_btn);
        f.until(() -> f.shows("开门成功"));
        assertEquals("A1:01:00:00:00:01", doorpay.openings.get(0).getAsJsonObject().get("mac").getAsString());
        // the door is taken off the gateway while the screen shows it
        doorpay.doors.remove(CoreApis.find(doorpay.doors, "entrance_guard_name", "3幢1单元"));
        openIn(f, "3幢1单元", R.id.doors_item_btn);
        f.until(() -> f.shows("开门失败"));
        assertEquals("门禁不存在", String.valueOf(ShadowToast.getTextOfLatestToast()));
        f.tap("btn_right").until(() -> f.shows("item_door_array_layout"));
        openIn(f, "3幢1单元", R.id.item_door_array_layout);
        f.until(() -> f.shows("开启失败"));
        f.until(() -> !f.shows("doors_toast"));
        assertEquals(1, doorpay.openings.size());
    }

    /** Taps the open control of the door with that name, in the list or the grid. */
    private static void openIn(Flow f, String door, int control) {
        View row = f.find(door);
        while (row.findViewById(control) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(control).performClick();
    }
}
