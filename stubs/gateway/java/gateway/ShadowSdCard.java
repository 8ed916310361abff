package gateway;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Stand-in for the device's SD card (the app keeps its files, crash reports and caches there and
 * will not start without one): a Robolectric shadow, named in robolectric.properties, that reports
 * the external storage as mounted, as a phone does. Robolectric's own default is "removed".
 */
@Implements(Environment.class)
public class ShadowSdCard extends ShadowEnvironment {

    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }
}
