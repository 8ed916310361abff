/*
 * A TextView that applies the app typeface unless the useDefaultFont attribute asks for the system
 * default. It can also shift its drawing so the text baseline sits a fixed offset above the bottom
 * edge.
 */
package ycw.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ycw.base.AppUtils;
import ycw.base.R;

public class AdjTextView extends TextView {
	private boolean alignBaseline = false;

	public AdjTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	public AdjTextView(Context context) {
		super(context);

		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs,
					R.styleable.AdjTextView);
			boolean useDefaultFont = ta.getBoolean(
					R.styleable.AdjTextView_useDefaultFont, false);
			alignBaseline = ta.getBoolean(R.styleable.AdjTextView_textBaseline,
					false);
			ta.recycle();

			// Returns early so that the app typeface set at the end cannot override the default
			// font; a null attrs always gets the app typeface.
			if (useDefaultFont) {
				setTypeface(Typeface.DEFAULT);

				return;
			}
		}

		setTypeface(AppUtils.getTypeface());
	}

	public void resetTypeface() {
		setTypeface(Typeface.DEFAULT);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (alignBaseline) {
			// The canvas is moved so the baseline lands text_baseline_y_offset pixels above the
			// bottom. For example, height 40, baseline 30 and offset 4 give a 6px downward shift.
			int y = getHeight() - getBaseline() - getResources().getDimensionPixelOffset(R.dimen.text_baseline_y_offset);
			canvas.translate(0, y);
		}

		super.onDraw(canvas);
	}
}
