/*
 * Sends real broadcasts to the Robolectric application and checks their effects. An opened push
 * with JSON extras must start MainActivity and OrderDetailActivity, passing the id from the link.
 * A connectivity change with no active network must clear SyncManager's static enabled flag. Both
 * tests wait with Waits.until, since handling may finish after sendBroadcast returns.
 */
package com.selnora.tuchao.receiver;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.selnora.tuchao.Waits;
import com.selnora.tuchao.helper.SyncManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broadcasts the app registers for: an opened push opens the screen it names, a network change
 * updates the sync state.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anOpenedPushOfAnOrderOpensThatOrder() {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"action\":\"tuchao://order?id=77\",\"title\":\"订单已发货\"}");
        app.sendBroadcast(push);
        // Waits for the first start, then drains every started Intent into a map.
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Map<String, Intent> opened = new HashMap<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // The regex strips everything up to the last dot, so "a.b.MainActivity" becomes
            // "MainActivity"; a repeated class keeps its latest Intent.
            opened.put(next.getComponent().getClassName().replaceAll(".*\\.", ""), next);
        }
        assertTrue(opened.containsKey("MainActivity"));
        // The id "77" comes from the query of the push's action link.
        assertEquals("77", opened.get("OrderDetailActivity").getStringExtra("id"));
    }

    @Test
    public void aLostNetworkTurnsTheSyncOff() {
        // A null active network means no connection.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Reads SyncManager's private static flag by reflection until it turns false.
        Waits.until(() -> !(Boolean) ReflectionHelpers.getStaticField(SyncManager.class, "enabled"));
    }
}
