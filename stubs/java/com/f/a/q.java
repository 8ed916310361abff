// Stand-in for the obfuscated dialog library's layout holder com.f.a.q: the layout a dialog shows.
package com.f.a;

public class q {
    final int layoutRes;

    public q(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
