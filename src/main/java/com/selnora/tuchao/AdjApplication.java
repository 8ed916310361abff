/*
 * Keeps app-wide state in static fields: a main-thread Handler for posting work, a list of live
 * activities in the order they were added, and a text buffer of messages for each activity. The
 * thread helpers need onCreate to have run first, because it records the main thread and creates
 * the Handler; attachBaseContext runs earlier still and installs the hotfix. The methods that drop
 * an activity from the list also drop its buffer. The last list element is treated as the top
 * activity.
 */
package com.selnora.tuchao;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.f.b.d_2;
import com.f.b.e_2;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.utils.HotfixLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ycw.base.BaseApplication;

public class AdjApplication extends BaseApplication {
    private static Handler mainHandler = null;
    private static Thread mainThread = null;
    /**
     * addActivity appends, so the last element is the newest and is what getTopActivity returns.
     */
    private static List<Activity> activities = new ArrayList();
    private static Map<Activity, StringBuffer> activityMessages = new HashMap();

    /**
     * Runs r inline when already on the thread that ran onCreate and posts it to mainHandler
     * otherwise; both fields are null until onCreate.
     */
    public static void runOnMainThread(Runnable r) {
        if (Thread.currentThread() != mainThread) {
            mainHandler.post(r);
        } else {
            r.run();
        }
    }

    public static void runOnMainThreadDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    /**
     * Starts a new unpooled thread for each call.
     */
    public static void runInBackground(Runnable r) {
        new Thread(r).start();
    }

    public static void cancelMainThreadCallback(Runnable r) {
        mainHandler.removeCallbacks(r);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        android.support.b.a_2.a(this);
        AppCommand.initApplication(this, null);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JMessageClient.init(this);
        // The no-argument Handler binds to this thread's Looper, and this is the thread
        // runOnMainThread compares against.
        mainThread = Thread.currentThread();
        mainHandler = new Handler();
        // AppConfig.isRelease returns true, so the first chain runs.
        if (AppConfig.isRelease()) {
            e_2.a("sampleapp").a(0).a().a(d_2.NONE).b(0);
        } else {
            e_2.a("sampleapp").a(2).a().a(d_2.FULL).b(0);
        }
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
        activityMessages.remove(activity);
    }

    public static void clearActivities() {
        activities.clear();
        activityMessages.clear();
    }

    public static void finishAllActivities() {
        // Finishing does not remove entries here; clearActivities empties the list and the message
        // map afterwards.
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        clearActivities();
    }

    // True if some tracked activity's class is not in the given list
    public static boolean hasActivityNotIn(List<Class> excludes) {
        // Classes are matched exactly, so a subclass of an excluded class counts as not excluded.
        // Example: excludes [A] with activities [A, B] returns true at B; no activities returns
        // false.
        for (Activity activity : activities) {
            boolean excluded = false;
            Iterator<Class> iterator = excludes.iterator();
            while (iterator.hasNext()) {
                if (((Class) iterator.next()) == activity.getClass()) {
                    excluded = true;
                    break;
                }
            }
            if (!excluded) {
                return true;
            }
        }
        return false;
    }

    public static void finishActivitiesExceptClass(Class activityClass) {
        // Removing through the iterator avoids a ConcurrentModificationException; each activity
        // whose class is not exactly activityClass is finished and dropped with its buffer.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass() != activityClass) {
                activity.finish();
                iterator.remove();
                if (activityMessages.containsKey(activity)) {
                    activityMessages.remove(activity);
                }
            }
        }
    }

    public static boolean hasActivities() {
        if (activities.size() > 0) {
            return true;
        }
        return false;
    }

    public static void finishOtherActivities(Activity activity) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity other = iterator.next();
            // Compared by reference; if activity is not tracked, every tracked activity is
            // finished and removed.
            if (other != activity) {
                other.finish();
                iterator.remove();
                if (activityMessages.containsKey(other)) {
                    activityMessages.remove(other);
                }
            }
        }
    }

    public static Activity findActivity(Class activityClass) {
        for (Activity activity : activities) {
            if (activity.getClass() == activityClass) {
                return activity;
            }
        }
        return null;
    }

    public static Activity getTopActivity() {
        if (activities.size() <= 0) {
            return null;
        }
        return (Activity) activities.get(activities.size() - 1);
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    public static void appendActivityMessage(Context context, String message) {
        // Null and non-Activity contexts are ignored. Appending "a" and then "b" for one activity
        // stores "a<br><br>b".
        if (context != null && (context instanceof Activity)) {
            if (activityMessages.containsKey(context)) {
                ((StringBuffer) activityMessages.get(context)).append("<br><br>").append(message);
            } else {
                activityMessages.put((Activity) context, new StringBuffer(message));
            }
        }
    }

    @Override
    public void onTerminate() {
        clearActivities();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so instance is set and the hotfix is installed
        // before any onCreate setup.
        instance = this;
        HotfixLoader.installHotfix(this);
    }

    // True if the top task's activity belongs to another package
    public static boolean isAppInBackground(Context context) {
        // Asking for one task gives at most the foreground one; an empty list is reported as not
        // in the background.
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo topTask = tasks.get(0);
        return !topTask.topActivity.getPackageName().equals(context.getPackageName());
    }
}
