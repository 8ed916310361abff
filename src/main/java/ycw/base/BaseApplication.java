package ycw.base;

import android.app.Application;

/**
 * The app's Application: keeps the one running instance for the base library.
 */
public class BaseApplication extends Application {
    protected static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
