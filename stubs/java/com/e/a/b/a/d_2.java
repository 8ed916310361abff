// Stand-in for the obfuscated image loader's scale types com.e.a.b.a.d_2: universal-image-loader's
// ImageScaleType values under this name.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class d_2 {
    public static final ImageScaleType NONE = ImageScaleType.NONE;
}
