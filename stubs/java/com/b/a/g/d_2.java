// Stand-in for the obfuscated image library's request options com.b.a.g.d_2.
package com.b.a.g;

import com.b.a.c.b.h;

public class d_2 {
    /** Sets the disk-cache strategy. */
    public d_2 b(h strategy) {
        return this;
    }
}
