/*
 * An EditText that uses the app typeface and can refuse emoji input. setEmojiEnabled adds or
 * removes one shared InputFilter. That filter runs the regex over each inserted chunk and blocks
 * the whole chunk, with a toast, when any character in it matches.
 */
package ycw.base.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ycw.base.AppUtils;
import ycw.base.R;

public class AdjEditText extends EditText {
	/**
	 * Six code-point ranges; a single character falling inside any one of them counts as a match.
	 */
	private Pattern emojiPattern = Pattern
			.compile(
					"[\\x{2190}-\\x{21FF}]|[\\x{2600}-\\x{26FF}]|[\\x{2700}-\\x{27BF}]|[\\x{3000}-\\x{303F}]|[\\x{1F300}-\\x{1F64F}]|[\\x{1F680}-\\x{1F6FF}]",
					Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

	private InputFilter emojiFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			String destString = "";

			matcher = emojiPattern.matcher(source);

			// Returning "" drops all of the inserted text, not just the matching characters, so a
			// paste with one match inserts nothing; returning null keeps the input as typed.
			if (matcher.find()) {
				destString = "";
				AppUtils.showToast(getContext(), getContext().getString(R.string.not_support_emoji));
			} else {
				destString = null;
			}

			return destString;
		}
	};

	public AdjEditText(Context context) {
		super(context);

		applyFont();
	}

	public AdjEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		applyFont();
	}

	private void applyFont() {
		setTypeface(AppUtils.getTypeface());
	}

	private Matcher matcher;

	/**
	 * With the check on, typed or pasted emoji are refused with a toast.
	 */
	public void setEmojiEnabled(boolean enabled) {
		// The array is rebuilt without emojiFilter first, so repeated calls with true never add it
		// twice, and the other filters keep their order.
		List<InputFilter> filters = new ArrayList<InputFilter>();
		for (InputFilter f : getFilters()) {
			if (f != emojiFilter) {
				filters.add(f);
			}
		}
		if (enabled) {
			filters.add(emojiFilter);
		}
		setFilters(filters.toArray(new InputFilter[filters.size()]));
	}
	
	@Override
	public void setFilters(InputFilter[] arg0) {
		super.setFilters(arg0);
	}

}
