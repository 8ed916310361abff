package gateway;

import com.selnora.tuchao.utils.JNIUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "encrypt" that JNIUtil loads (a device binary that is not here):
 * a Robolectric shadow, named in src/test/resources/robolectric.properties, that skips
 * System.loadLibrary and answers the native calls with an empty string, so that requests go out.
 * (Robolectric does not intercept loadLibrary or native methods of app classes by itself.)
 * Nothing is signed or decoded; the gateway replacement ignores sign and smsSign.
 */
@Implements(JNIUtil.class)
public class ShadowJNIUtil {

    /** The text last handed to b, the request's sign input (read by the request path's tests). */
    public static String lastSignInput;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    public static String a(String key) {
        return "";
    }

    @Implementation
    public static String a(String key, String value) {
        return "";
    }

    @Implementation
    public static String b(String key, byte[] bytes, String encoding) {
        lastSignInput = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
        return "";
    }
}
