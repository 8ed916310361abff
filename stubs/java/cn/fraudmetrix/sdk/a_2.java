// Stand-in for the device-risk service cn.fraudmetrix.sdk.a_2: no device data is collected, the
// black box sent with requests is empty.
package cn.fraudmetrix.sdk;

import android.content.Context;

public class a_2 {
    public static void a(Context context, boolean test) {
    }

    public static String a(Context context) {
        return "";
    }
}
