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

    /** The number alone, as the server and the parsers take it: 12.50 gives "12.5". */
    public static String format(float price) {
        return almedex.adjcommon.utils.PriceFormatter.format(price);
    }

    public static String formatDisplay(float price) {
        return formatPriceCompact(price);
    }
}
