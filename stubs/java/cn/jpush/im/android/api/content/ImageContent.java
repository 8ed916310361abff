// Stand-in for the IM SDK's cn.jpush.im.android.api.content.ImageContent: the picture is the local
// file, which also serves as its thumbnail and as the "downloaded" original.
package cn.jpush.im.android.api.content;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.model.Message;

public class ImageContent extends MessageContent {
    private final File file;

    public ImageContent(File file) {
        this.file = file;
    }

    public String getLocalPath() {
        return file.getPath();
    }

    public String getLocalThumbnailPath() {
        return file.getPath();
    }

    public void downloadOriginImage(Message message, DownloadCompletionCallback callback) {
        download(file, callback);
    }

    static void download(final File file, final DownloadCompletionCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onComplete(file.exists() ? 0 : 1, file.exists() ? "" : "file not found", file);
            }
        });
    }
}
