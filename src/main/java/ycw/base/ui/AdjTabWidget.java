/*
 * A TabWidget whose onFocusChange does nothing, so focus moving onto the tab indicators skips the
 * base class focus handling.
 */
package ycw.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

public class AdjTabWidget extends TabWidget {
	public AdjTabWidget(Context context) {
		super(context);
	}

	public AdjTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus changes are ignored.
	}
}
