// Stand-in for the obfuscated start-up call android.support.b.a_2 (installs nothing here).
package android.support.b;

import android.content.Context;

public class a_2 {
    public static void a(Context context) {
    }
}
