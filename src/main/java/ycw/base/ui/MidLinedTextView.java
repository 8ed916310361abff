package ycw.base.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 中间一根线的文字
 */
public class MidLinedTextView extends AdjTextView {

	public MidLinedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initStrike(context);
	}

	private void initStrike(Context context) {
		// setFlags replaces all paint flags, so only strike-through remains set.
		getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

}
