/*
 * Answers feature-flag questions from string resources. Each supports* method returns true only
 * when its resource text equals "是" exactly; isPartnerApp instead compares the running package
 * name with a fixed id.
 */
package com.selnora.tuchao.api;

import android.content.Context;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.CommonUtils;

public class FeatureSupport {

    private static boolean isEnabled(Context ctx, int catId) {
        // Calling equals on the constant means a null resource string gives false rather than
        // throwing.
        return "是".equals(CommonUtils.getResString(ctx, catId));
    }

    public static boolean supportsWeixinShare(Context ctx) {
        return isEnabled(ctx, R.string.support_weixin_share);
    }

    public static boolean supportsCustomTabIcon(Context ctx) {
        return isEnabled(ctx, R.string.support_custom_tab_icon);
    }

    public static boolean supportsScoreApp(Context ctx) {
        return isEnabled(ctx, R.string.support_score_app);
    }

    public static boolean supportsTongdun(Context ctx) {
        return isEnabled(ctx, R.string.support_tongdun);
    }

    public static boolean isPartnerApp(Context ctx) {
        return ctx.getPackageName().equals("com.shengquan.julin");
    }

    public static boolean supportsIndependentApp(Context ctx) {
        return isEnabled(ctx, R.string.support_independent_app);
    }

    public static boolean supportsSearchPoi(Context ctx) {
        return isEnabled(ctx, R.string.support_search_poi);
    }

}
