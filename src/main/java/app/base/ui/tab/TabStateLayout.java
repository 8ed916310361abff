/*
 * A LinearLayout that holds a shown flag, false at first, for its owner to set and read, plus an
 * empty onConfirm hook that subclasses can override.
 */
package app.base.ui.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabStateLayout extends LinearLayout {

	private boolean shown = false;

	public TabStateLayout(Context context) {
		super(context);
	}

	public TabStateLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

	}

	public boolean getShown() {
		return shown;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	/**
	 * Does nothing by default.
	 */
	public void onConfirm() {
	}
}
