package com.selnora.tuchao;

import android.os.AsyncTask;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ycw.base.async.PooledAsyncTask;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper on in steps of 50 ms of the app's clock. Before each step the app's background
 * requests finish and their answers are handed over, so that what a test sees does not depend on how
 * fast the machine is.
 */
public final class Waits {

    /**
     * Runs the main looper until the condition holds: 10 s of the app's clock at most, then as long
     * again on the wall clock for work on threads of its own.
     */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            step();
        }
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            quiet();
            pause();
        }
    }

    /** Lets the background work finish, runs the main looper 50 ms on, then a running host's screens. */
    public static void step() {
        quiet();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Runnable screens = ((TestAdjApplication) RuntimeEnvironment.getApplication()).screens;
        if (screens != null) {
            screens.run();
        }
    }

    /** Runs what is due on the main looper until no request is under way (a minute at most). */
    public static void quiet() {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            boolean busy = busy();
            shadowOf(Looper.getMainLooper()).idle();
            // done when nothing was under way and what ran started nothing
            if (!busy && !busy() || System.currentTimeMillis() > end) {
                return;
            }
            pause();
        }
    }

    /** Whether a request or an image load is under way on the pools that the app's work runs on. */
    private static boolean busy() {
        Object engine = ReflectionHelpers.getField(ImageLoader.getInstance(), "engine");
        return busy(ReflectionHelpers.getStaticField(PooledAsyncTask.class, "EXECUTOR"))
                || busy(AsyncTask.THREAD_POOL_EXECUTOR)
                || engine != null && (busy(ReflectionHelpers.getField(engine, "taskDistributor"))
                || busy(ReflectionHelpers.getField(engine, "taskExecutor"))
                || busy(ReflectionHelpers.getField(engine, "taskExecutorForCachedImages")));
    }

    private static boolean busy(Object executor) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool != null && pool.getTaskCount() != pool.getCompletedTaskCount();
    }

    private static void pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
