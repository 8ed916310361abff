// Stand-in for the obfuscated image loader's display options com.e.a.b.c_2: t() gives
// universal-image-loader's simple DisplayImageOptions.
package com.e.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    public static DisplayImageOptions t() {
        return DisplayImageOptions.createSimple();
    }
}
