package com.selnora.tuchao;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

import ycw.base.async.PooledAsyncTask;

/**
 * Test support: the app itself, which at the end of each test lets the requests still under way
 * hand their answers to that test's screens, so that none reaches the next test (robolectric.properties).
 * It also takes its crash handler down, as the end of a process would: tests of another sandbox would
 * otherwise find it installed and chain to it.
 */
public class TestAdjApplication extends AdjApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            Field field = PooledAsyncTask.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
            long end = System.currentTimeMillis() + 5000;
            int quiet = 0;
            while (quiet < 3 && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
                boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                        || !ShadowLooper.shadowMainLooper().isIdle();
                quiet = busy ? 0 : quiet + 1;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
