/*
 * Checks what the app's start-up leaves in place under Robolectric: a default uncaught-exception
 * handler that writes crash.log, logs reaching logcat from a worker thread, a file logger that
 * trims while keeping its newest lines, and preferences that refuse a read of the wrong type. None
 * of the tests run the start-up themselves; the first one relies on the handler already being
 * installed.
 */
package ycw.base;

import com.selnora.tuchao.Waits;
import com.selnora.tuchao.storage.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import ycw.base.crash.CrashHandler;
import ycw.base.error.ErrorCode;
import ycw.base.error.ErrorCodeException;
import ycw.base.log.FileLogger;
import ycw.base.log.Logger;
import ycw.base.log.Logs;
import ycw.base.prefs.PrefsManager;
import ycw.base.util.FileUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * What the app's start sets up through AppUtils.init: crash reports, logs and preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void anUncaughtCrashIsWrittenToTheCrashDirectory() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        // Calling the handler directly on the test thread writes the report without any thread
        // actually dying.
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom at start"));
        String report = FileUtils.readFile(FileManager.getCrashDir() + "crash.log");
        assertTrue(report.contains("boom at start"));
        assertTrue(report.contains("versionName="));
    }

    @Test
    public void logsReachLogcatFromTheWorkerThread() throws Exception {
        Logs.debug("AppStartTest", "hello log");
        // The line reaches ShadowLog only after the worker thread writes it, so the test waits for
        // the tag first; only the end of the message is compared.
        Waits.until(() -> !ShadowLog.getLogsForTag("AppStartTest").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AppStartTest").get(0).msg.endsWith("hello log"));
    }

    @Test
    public void theLogFileKeepsItsNewestLinesWhenTrimmed() throws Exception {
        File file = File.createTempFile("app", ".log");
        // The logger is given a limit of 100, and twenty lines of "line N" text go well past it.
        FileLogger logger = new FileLogger(file.getPath(), 100);
        for (int i = 0; i < 20; i++) {
            logger.log(Logger.LogLevel.D, "T", "line " + i);
        }
        String text = FileUtils.readFile(file.getPath());
        // The length is only bounded at 2 * 100 + 60 = 260 bytes, so trimming need not cut the
        // file to exactly 100.
        assertTrue(file.length() <= 2 * 100 + 60);
        assertTrue(text.contains("line 19"));
        // After trimming, the newest line must remain and the first one written must be gone.
        assertFalse(text.contains("line 0\r"));
    }

    @Test
    public void prefsKeepValuesAndReportAValueOfAnotherType() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance();
        prefs.putString("base_test", "v1");
        assertEquals("v1", prefs.getString("base_test", null));
        try {
            // The key holds a string, so reading it as an int must throw ErrorCodeException with
            // SHAREDPREFS_FAILED instead of returning the default 0.
            prefs.getInt("base_test", 0);
            fail();
        } catch (ErrorCodeException e) {
            assertEquals(ErrorCode.SHAREDPREFS_FAILED, e.getCode());
        }
    }
}
