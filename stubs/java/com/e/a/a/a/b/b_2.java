// Stand-in for the obfuscated image loader's cache file namer com.e.a.a.a.b.b_2: hands on to
// universal-image-loader's Md5FileNameGenerator.
package com.e.a.a.a.b;

public class b_2 extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
