package almedex.adjcommon.utils;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Locale;

import almedex.adjcommon.R;
import almedex.adjcommon.base.entity.UserInfo;

/**
 * Prices and numbers for display, and house addresses.
 */
public class PriceFormatter {

	/** Rounded to the cent, without trailing zeros: 12.50 gives "12.5", 3.00 gives "3". */
	public static String format(float value) {
		return new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
				.stripTrailingZeros().toPlainString();
	}

	/** A number in text formatted as format(float); other text is returned as it is. */
	public static String format(String text) {
		try {
			return format(Float.parseFloat(text));
		} catch (Exception e) {
			return text;
		}
	}

	public static String formatPrice(float price) {
		return format(price);
	}

	/** The currency unit, then always two decimals: 12.5 gives "￥12.50"; callers show or style the unit as its first character. */
	public static String formatPriceFixed(float price) {
		return "\uffe5" + String.format(Locale.US, "%.2f", price);
	}

	public static String formatPriceCompact(float price) {
		return format(price);
	}

	/** Part, building, unit and room in one line, each with its suffix; empty ones left out. */
	public static String formatAddress(Context context, String part, String building, String unit, String room) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(part)) {
			sb.append(part);
		}
		appendWithSuffix(context, sb, building, R.string.building);
		appendWithSuffix(context, sb, unit, R.string.unit);
		appendWithSuffix(context, sb, room, R.string.room);
		return sb.toString();
	}

	private static void appendWithSuffix(Context context, StringBuilder sb, String value, int suffixRes) {
		if (!TextUtils.isEmpty(value)) {
			sb.append(value).append(context.getString(suffixRes));
		}
	}

	public static String formatUserAddress(Context context, UserInfo userInfo) {
		if (userInfo == null) {
			return "";
		}
		return formatAddress(context, userInfo.getPart(), userInfo.getBuilding(), userInfo.getUnit(), userInfo.getRoom());
	}
}
