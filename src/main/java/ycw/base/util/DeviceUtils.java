package ycw.base.util;

import android.os.Build;

public class DeviceUtils {

    /** Maker, model and Android version of this device, for reports. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE;
    }
}
