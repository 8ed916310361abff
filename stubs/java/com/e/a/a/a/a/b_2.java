// Stand-in for the obfuscated image loader's disk cache com.e.a.a.a.a.b_2: hands on to
// universal-image-loader's UnlimitedDiskCache in the given directory.
package com.e.a.a.a.a;

import java.io.File;

public class b_2 extends com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache {
    public b_2(File cacheDir) {
        super(cacheDir);
    }
}
