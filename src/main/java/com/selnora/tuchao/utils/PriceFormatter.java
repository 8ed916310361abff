package com.selnora.tuchao.utils;

public class PriceFormatter {
    public static String formatPrice(float price) {
        return almedex.adjcommon.utils.PriceFormatter.formatPrice(price);
    }

    public static String formatPriceFixed(float price) {
        return almedex.adjcommon.utils.PriceFormatter.formatPriceFixed(price);
    }

    public static String formatPriceCompact(float price) {
        return almedex.adjcommon.utils.PriceFormatter.formatPriceCompact(price);
    }

    /**
     * 添加货币符
     */
    public static String addYuanSign(String price) {
        return "\uffe5" + price;
    }

    public static String format(float price) {
        return formatPriceFixed(price);
    }

    public static String formatDisplay(float price) {
        return formatPriceCompact(price);
    }
}
