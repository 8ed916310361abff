// Stand-in for the obfuscated image library's disk-cache strategy com.b.a.c.b.h (the loader here
// caches through universal-image-loader's own settings, so the strategy is only carried).
package com.b.a.c.b;

public class h {
    public static final h c = new h();
}
