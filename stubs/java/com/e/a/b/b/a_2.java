// Stand-in for the obfuscated image loader's decoder com.e.a.b.b.a_2: hands on to
// universal-image-loader's BaseImageDecoder.
package com.e.a.b.b;

public class a_2 extends com.nostra13.universalimageloader.core.decode.BaseImageDecoder {
    public a_2(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
