// Stand-in for the obfuscated image loader's failure reason com.e.a.b.a.b_2: universal-image-
// loader's FailReason under this name.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b_2 extends FailReason {
    public b_2(FailType type, Throwable cause) {
        super(type, cause);
    }
}
