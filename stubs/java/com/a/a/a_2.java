// Stand-in for the obfuscated icon-badge library com.a.a.a_2: a(context) starts a badge (b_2).
package com.a.a;

import android.content.Context;

public class a_2 {
    public static b_2 a(Context context) {
        return new b_2(context);
    }
}
