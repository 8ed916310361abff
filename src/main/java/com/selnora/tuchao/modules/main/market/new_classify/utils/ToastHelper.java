/*
 * Shows a toast with the given text by passing it straight to CommonUtils.showToast.
 */
package com.selnora.tuchao.modules.main.market.new_classify.utils;

import com.selnora.tuchao.utils.CommonUtils;

public class ToastHelper {
    public static void showToast(String info) {
        CommonUtils.showToast(info);
    }
}
