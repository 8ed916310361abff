// Stand-in for the obfuscated image loader's memory cache com.e.a.a.b.a.c_2: hands on to
// universal-image-loader's WeakMemoryCache.
package com.e.a.a.b.a;

public class c_2 extends com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache {
}
