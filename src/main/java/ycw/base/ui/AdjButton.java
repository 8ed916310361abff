/*
 * A Button that replaces its typeface with the one from AppUtils.getTypeface() in both
 * constructors, so buttons built from XML and from code look alike.
 */
package ycw.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import ycw.base.AppUtils;

public class AdjButton extends Button {
	public AdjButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public AdjButton(Context context) {
		super(context);
		applyFont();
	}

	private void applyFont() {
		setTypeface(AppUtils.getTypeface());
	}
}
