// Stand-in for the obfuscated start-up call com.g.a.a_2 of the extended build (does nothing here).
package com.g.a;

import android.app.Application;

public class a_2 {
    public static void a(Application application) {
    }
}
