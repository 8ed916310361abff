package ycw.base.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's title bar: title, back button, right image or text, drop-down title. It is the
 * TopGuideBarWithClose under the name the screens use.
 */
public class TopGuideBar extends TopGuideBarWithClose {
	public TopGuideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
