/*
 * Draws its text struck through by adding the strike flag to the paint inherited from AdjTextView,
 * right after construction.
 */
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
		// Add strike-through while keeping the existing paint flags.
		getPaint().setFlags(getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}

}
