// Stand-in for the obfuscated dialog library's click listener com.f.a.j: gets the dialog and the
// tapped view of its layout.
package com.f.a;

import android.view.View;

public interface j {
    void a(a_2 dialog, View view);
}
