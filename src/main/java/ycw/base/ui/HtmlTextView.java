/*
 * An AdjTextView that builds an HTML string in a StringBuilder through chainable methods and
 * renders it with Html.fromHtml when display, apply or displayWithImages is called. Most
 * begin-style methods call clear first, which wipes both the buffer and the shown text, while
 * append and the IfNotEmpty methods add to what is already there. Colours come from resources and
 * are written into font tags as #rrggbb. img tags carry drawable resource ids that imageGetter
 * turns back into drawables.
 */
package ycw.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

public class HtmlTextView extends AdjTextView {
	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HtmlTextView(Context context) {
		super(context);
	}

	/**
	 * Holds the markup between calls; nothing appears on screen until one of the display methods
	 * runs.
	 */
	private StringBuilder html = new StringBuilder("");

	public void display() {
		setText(Html.fromHtml(html.toString()));
	}

	public void displayWithImages() {
		setText(Html.fromHtml(html.toString(), imageGetter, null));
	}

	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// The img src must be a numeric resource id, as appendImage writes it; any other src
			// makes parseInt throw NumberFormatException.
			int imageResourceId = Integer.parseInt(source);

			Drawable d = getResources().getDrawable(imageResourceId);
			// The drawable gets its intrinsic size as bounds, because an image span draws within
			// the bounds it is given.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	public HtmlTextView appendLabeled(Context context, String label,
			int colorRes, String data) {
		clear();
		String color = toColorHex(context, colorRes);

		// Produces, for example, <font color='#ff0000'>[New]</font> followed by two spaces and the
		// data; the label and data go in unescaped.
		html.append("<font color='" + color + "'>" + "[" + label + "]"
				+ "</font>  " + data);

		return this;
	}

	public HtmlTextView appendResource(Context context, int strRes, int colorRes) {
		String str = context.getResources().getString(strRes);

		return appendColored(context, str, colorRes);
	}

	public HtmlTextView appendColored(Context context, String data, int colorRes) {
		clear();
		String color = toColorHex(context, colorRes);

		html.append("<font color='" + color + "'>" + data + "</font>");

		return this;
	}
	
	public HtmlTextView appendImage(Context context, String data,
			int colorRes, int drawableRes) {
		clear();
		String color = toColorHex(context, colorRes);

		// drawableRes is written as the src so that imageGetter can parse it back; it only shows
		// as an image through displayWithImages.
		html.append("<img src=\"" + drawableRes + "\" padding-bottom:100px /><font color='" + color
				+ "'>" + "&nbsp;&nbsp;" + data + "</font>");

		return this;
	}

	public HtmlTextView appendResourceIfNotEmpty(Context context, int strRes,
			int colorRes) {
		// Returns null instead of this when the buffer is empty, so callers must check before
		// chaining further calls.
		if (TextUtils.isEmpty(html.toString())) {
			return null;
		}

		String data = context.getResources().getString(strRes);

		return appendIfNotEmpty(context, data, colorRes);
	}

	public HtmlTextView appendIfNotEmpty(Context context, String data,
			int colorRes) {
		// Appends only after earlier content; on an empty buffer it returns null and adds nothing.
		if (TextUtils.isEmpty(html.toString())) {
			return null;
		}

		String color = toColorHex(context, colorRes);

		html.append("<font color='" + color + "'>" + data + "</font>");

		return this;
	}

	public HtmlTextView appendMaybeFaced(Context context, String data,
			int color, boolean faced) {
		if (TextUtils.isEmpty(html.toString())) {
			return null;
		}

		// When faced is false, falls back to the plain coloured append, which carries the same
		// emptiness check.
		if (!faced) {
			return appendIfNotEmpty(context, data, color);
		}

		String hex = toColorHex(context, color);

		html.append("<font " + "face='sans_serif' " + "color='" + hex + "'>"
				+ data + "</font>");

		return this;
	}

	/**
	 * 如果已存在内容，会清空后再处理
	 */
	public HtmlTextView appendPrice(Context context, String data, int color) {
		clear();
		String hex = toColorHex(context, color);

		html.append("<small><small><font "  + "face='sans_serif' "
				+ "color='" + hex + "'>" + "\uffe5" + "</font></small></small>"
				+ "<font "  + "face='sans_serif' "
				+ "color='" + hex + "'>" + data + "</font>");

		return this;
	}

	public HtmlTextView appendRaw(String data) {
		clear();

		// Trims the data and adds it as raw markup with no colour wrapping; a null data throws on
		// trim.
		html.append(data.trim());

		return this;
	}

	/** Starts the text anew with a coloured string resource. */
	public HtmlTextView begin(Context context, int strRes, int colorRes) {
		return appendResource(context, strRes, colorRes);
	}

	/** Starts the text anew with coloured data. */
	public HtmlTextView begin(Context context, String data, int colorRes) {
		return appendColored(context, data, colorRes);
	}

	public HtmlTextView beginText(Context context, String data, int colorRes) {
		return appendColored(context, data, colorRes);
	}

	public HtmlTextView startText(Context context, int strRes, int colorRes) {
		return appendResource(context, strRes, colorRes);
	}

	public HtmlTextView startText(Context context, String data, int colorRes) {
		return appendColored(context, data, colorRes);
	}

	public HtmlTextView colorText(Context context, String data, int colorRes) {
		return appendColored(context, data, colorRes);
	}

	/** Adds coloured data after what is there, even when nothing is. */
	public HtmlTextView append(Context context, String data, int colorRes) {
		// Unlike the begin methods, this never clears the buffer and never checks whether it is
		// empty.
		html.append("<font color='" + toColorHex(context, colorRes) + "'>" + data + "</font>");
		return this;
	}

	public HtmlTextView appendText(Context context, String data, int colorRes) {
		return append(context, data, colorRes);
	}

	/** Shows what was built; the same as display(). */
	public void apply() {
		display();
	}

	private static String toColorHex(Context context, int colorRes) {
		int realColor = context.getResources().getColor(colorRes);
		// %08x writes the ARGB int as eight hex digits, and substring(2) drops the alpha pair, so
		// 0xFF336699 becomes #336699.
		String color = String.format("#%s",
				String.format("%08x", realColor).substring(2));

		return color;
	}
	
	private void clear() {
		// Clears the shown text as well as the buffer, so the view stays blank until a display
		// method runs again.
		setText("");
		html.delete(0, html.length());
	}
}
