/*
 * Wraps the system ClipboardManager in a lazily created singleton that reads plain text from the
 * clipboard and empties it.
 */
package com.selnora.tuchao.utils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

public class ClipboardUtil {

    private static ClipboardUtil instance;
    private ClipboardManager clipboardManager;

    private ClipboardUtil(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * The context passed on the first call builds the instance; later contexts are ignored until
     * release clears it.
     */
    public static ClipboardUtil getInstance(Context context) {
        if (instance == null)
            instance = new ClipboardUtil(context);

        return instance;
    }

    public String getText() {
        ClipData clipData = clipboardManager.getPrimaryClip();
        // Returns text only when a clip exists and its description says plain text. Only the first
        // item is read and logged; every other case returns null.
        if (clipData != null) {
            ClipDescription clipDescription = clipboardManager.getPrimaryClipDescription();
            if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData.Item item = clipData.getItemAt(0);
                String text = item.getText().toString();
                Log.d("ClipboardUtil", text);
                return text;
            }
        }
        return null;

    }


    public void clearClip() {
        // The clipboard is emptied by overwriting it with an empty plain-text clip.
        ClipData clipData = ClipData.newPlainText("", "");
        clipboardManager.setPrimaryClip(clipData);

    }

    public void release() {
        // Clears the shared instance, so the next getInstance builds a new one with its own
        // ClipboardManager.
        if (instance != null) instance = null;
        if (clipboardManager != null) clipboardManager = null;
    }

}
