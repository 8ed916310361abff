package com.selnora.tuchao.utils;

import android.content.Context;

public class DensityUtils {
    /**
     * dp转px
     * @param context 上下文
     * @param dpValue 要转化的dp值
     * @return 转化为px的值
     */
    public static int dpToPx(Context context, float dpValue){
        if(context == null){
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale+0.5f);
    }

    /**
     * px转sp
     */
    public static float pxToSp(Context context, int pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
