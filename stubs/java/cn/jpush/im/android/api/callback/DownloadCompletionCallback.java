// Stand-in for the IM SDK's cn.jpush.im.android.api.callback.DownloadCompletionCallback.
package cn.jpush.im.android.api.callback;

import java.io.File;

public abstract class DownloadCompletionCallback {
    public abstract void onComplete(int responseCode, String responseMessage, File file);
}
