/*
 * Puts the given text on the system clipboard through the ClipboardManager service, then always
 * shows a fixed success toast without checking that the copy worked.
 */
package com.selnora.tuchao.modules.main.market.new_classify.utils;

import android.content.ClipboardManager;
import android.content.Context;

import com.selnora.tuchao.utils.CommonUtils;

public class ClipboardHelper {
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        CommonUtils.showToast("复制成功!");
    }
}
