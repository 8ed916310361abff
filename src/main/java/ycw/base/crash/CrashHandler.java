/*
 * Records uncaught exceptions to a log file and then passes them on. init installs the single
 * instance as the process-wide default handler and remembers whichever handler was there before.
 * On a crash it gathers app version, crash time and every readable field of android.os.Build into
 * a shared map, then writes those lines followed by the stack traces. It then calls the previous
 * handler, so the platform's usual crash handling still runs.
 */
package ycw.base.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ycw.base.AppUtils;
import ycw.base.util.FileUtils;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {


    private Thread.UncaughtExceptionHandler defaultHandler;
    private String logDir;
    private boolean singleFile;
    private static CrashHandler instance = new CrashHandler();
    /**
     * Kept across calls, so a second report reuses keys from the first and overwrites only those
     * read again.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private CrashHandler() { }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Called at startup. The handler already installed is kept as the delegate; a later call only
     * changes the directory and mode, so this object never becomes its own delegate.
     */
    public void init(String logDir, boolean singleFile) {
        this.logDir = logDir;
        this.singleFile = singleFile;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The report is written before delegating, because the previous handler may end the
        // process.
        handleException(throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * A null throwable skips both collecting and writing.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        collectDeviceInfo(AppUtils.getContext());
        saveCrashInfo(ex);
        return true;
    }

    /** 收集设备信息 */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            // The three keys are set only when package info is found; on a first report without
            // it, crashTime is absent and a per-crash file is named "null.log".
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
                deviceInfo.put("crashTime", dateFormat.format(new Date()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }
        // Each field is read on its own, so a field whose value is null or cannot be read is
        // logged and skipped without stopping the rest.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    private void saveCrashInfo(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries come out in HashMap order, which is unspecified, one key=value per line.
            sb.append(key + "=" + value + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // After the main trace, each cause in the chain gets its own trace, outermost first.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());
        try {
            // logDir is joined by plain concatenation and must end with a separator. Per-crash
            // names follow "yyyy-MM-dd HH-mm-ss.log", so two crashes in the same second share a
            // name.
            if (singleFile) {
                // In single-file mode every crash writes to the same crash.log name; whether it
                // appends or replaces is up to FileUtils.writeString.
                FileUtils.writeString(logDir + "crash.log", sb.toString());
            } else {
                FileUtils.writeString(logDir + String.valueOf(deviceInfo.get("crashTime")).replace(':', '-') + ".log", sb.toString());
            }
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
        }
    }
}
