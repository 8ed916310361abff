// Stand-in for the obfuscated image loader com.e.a.b.d_2: a().a(config) sets up
// universal-image-loader's ImageLoader with the configuration.
package com.e.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 {
    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    public void a(e_2 config) {
        ImageLoader.getInstance().init(config.configuration);
    }
}
