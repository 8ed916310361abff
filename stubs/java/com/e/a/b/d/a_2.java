// Stand-in for the obfuscated image loader's downloader com.e.a.b.d.a_2: hands on to
// universal-image-loader's BaseImageDownloader.
package com.e.a.b.d;

import android.content.Context;

public class a_2 extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {
    public a_2(Context context) {
        super(context);
    }
}
