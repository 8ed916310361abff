// Stand-in for the obfuscated image library com.b.a.c_2: b(context).a(url).a(options).a(view)
// shows the image at url in the view, loaded by universal-image-loader.
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.g.d_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class c_2 {
    private final Context context;

    private c_2(Context context) {
        this.context = context;
    }

    public static c_2 b(Context context) {
        return new c_2(context);
    }

    public Request a(String url) {
        return new Request(url);
    }

    public class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public Request a(d_2 options) {
            return this;
        }

        public void a(ImageView view) {
            ImageLoader loader = ImageLoader.getInstance();
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(context));
            }
            loader.displayImage(url, view);
        }
    }
}
