package com.selnora.tuchao;

import android.content.pm.Signature;

import com.selnora.tuchao.storage.AppSessionStorage;
import com.selnora.tuchao.storage.AppStorage;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

import ycw.base.AppUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the app itself, which at the end of each test lets the requests still under way
 * hand their answers to that test's screens, so that none reaches the next test (robolectric.properties).
 * It also takes its crash handler down, as the end of a process would: tests of another sandbox would
 * otherwise find it installed and chain to it.
 * Before the app starts, the host installs it signed, as a phone does, with a certificate of the host's own.
 * Each test starts the app as a new process would, with none of the state that an earlier test loaded.
 */
public class TestAdjApplication extends AdjApplication implements TestLifecycleApplication {
    /** The host's starting and closing of screens, run at each step of Waits while a host runs the app. */
    public Runnable screens;

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(AppSessionStorage.class, "instance", null);
        ReflectionHelpers.setStaticField(AppStorage.class, "instance", null);
        ReflectionHelpers.setStaticField(AppUtils.class, "waitingDialog", null);
        clearActivities();
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("robolectric-host".getBytes())};
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Waits.quiet();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
