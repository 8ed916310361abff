/*
 * Builds display addresses by delegating to PriceFormatter, and appends localized building, unit
 * and room suffixes taken from string resources.
 */
package com.selnora.tuchao.utils;

import almedex.adjcommon.base.entity.UserInfo;
import almedex.adjcommon.utils.PriceFormatter;

import android.content.Context;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.ExpressAddressInfo;

public class AddressUtil {

    public static String formatExpressAddress(Context context, ExpressAddressInfo expressAddressInfo) {
        // Returns null for a null address; otherwise it formats the address's part, building, unit
        // and room, in that order.
        if (expressAddressInfo == null) return null;
        else return formatAddress(context, expressAddressInfo.getPart(),
                expressAddressInfo.getBuilding(),
                expressAddressInfo.getUnit(),
                expressAddressInfo.getRoom());
    }


    private static String formatAddress(Context context, String part, String building, String unit, String room) {
        return PriceFormatter.formatAddress(context, part, building, unit, room);
    }

    public static String formatUserAddress(Context context, UserInfo userInfo) {
        return PriceFormatter.formatUserAddress(context, userInfo);
    }

    /**
     * Reads the suffix through CommonUtils.getContext(). A null s yields the text "null" followed
     * by the suffix, as Java string concatenation does.
     */
    public static String appendBuilding(String s) {
        return s + CommonUtils.getResString(CommonUtils.getContext(), R.string.building);
    }

    public static String appendUnit(String s) {
        return s + CommonUtils.getResString(CommonUtils.getContext(), R.string.unit);
    }

    public static String appendRoom(String s) {
        return s + CommonUtils.getResString(CommonUtils.getContext(), R.string.room);
    }


}
