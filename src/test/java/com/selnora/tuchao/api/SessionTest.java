/*
 * Checks that what AppCommand.initApplication reads from the preferences keeps a login, a city and
 * reminders across a simulated restart, and that clearUserData empties the login. restart() drops
 * the singleton instances of both stores by reflection, so the next start has to read them again.
 * Each test saves, restarts and then reads back, in that order.
 */
package com.selnora.tuchao.api;

import com.selnora.tuchao.helper.RemindHelper;
import com.selnora.tuchao.storage.AppSessionStorage;
import com.selnora.tuchao.storage.AppStorage;
import com.selnora.tuchao.storage.entity.CityInfo;
import com.selnora.tuchao.storage.entity.RemindInfo;
import com.selnora.tuchao.storage.entity.RemindListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import almedex.adjcommon.base.entity.UserInfo;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start loads what the app stored; a login stays across a restart and a logout clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /** A new process: the stores are read again from the preferences by the app's start. */
    private static void restart() {
        // Without clearing these singletons, the next getInstance would return the same objects
        // still in memory, and nothing would show what was actually saved.
        ReflectionHelpers.setStaticField(AppSessionStorage.class, "instance", null);
        ReflectionHelpers.setStaticField(AppStorage.class, "instance", null);
        AppCommand.initApplication(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void aLoginStaysAcrossARestartAndALogoutClearsIt() {
        // The store already reports itself loaded before the test's first restart.
        assertTrue(AppStorage.getInstance().isLoaded());
        UserInfo user = JsonUtils.fromJson("{\"id\":7,\"mobile\":\"13800000007\",\"token\":\"t7\"}", UserInfo.class);
        AppCommand.saveLoginData("t7", user);
        restart();
        assertTrue(AppSettings.isLoggedIn());
        assertEquals("t7", AppSettings.getSessionId());
        assertEquals(7, AppSettings.getUserInfo().getId());

        // The logout is checked only after a restart, so what it removed must also be gone from
        // the preferences, not only from memory.
        AppSettings.clearUserData();
        restart();
        assertFalse(AppSettings.isGuideShown());
        // A cleared user reads back with id 0.
        assertEquals(0, AppSettings.getUserInfo().getId());
    }

    @Test
    public void cachedPlaceAndRemindersAreReadBackAfterARestart() {
        AppSettings.setCityInfo(JsonUtils.fromJson("{\"id\":1,\"name\":\"杭州\"}", CityInfo.class));
        RemindListInfo reminds = new RemindListInfo();
        RemindInfo remind = new RemindInfo();
        remind.setAlarmType("tohome");
        // The reminder is matched by its alarm type and its time together; hasRemind below asks
        // for "tohome" at 5000.
        remind.setTime(5000);
        reminds.getLstRemind().add(remind);
        RemindHelper.RemindListManager.saveList(reminds);
        restart();
        assertEquals("杭州", AppSettings.getCity().getName());
        // The update time saved with the city is expected back as 1 after the restart.
        assertEquals(1, AppSettings.getUpdateTime());
        assertTrue(RemindHelper.RemindListManager.hasRemind("tohome", 5000));
    }
}
