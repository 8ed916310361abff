/*
 * A LinearLayout whose measured height is its width times a rate, which comes from the rate
 * attribute or from setRate.
 */
package ycw.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ycw.base.R;

public class FixedRateContainer extends LinearLayout {
	private float rate = 0f;

	public FixedRateContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.FixedRateContainer);
		rate = attributes.getFloat(R.styleable.FixedRateContainer_rate, 0f);
		attributes.recycle();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// Width 300 with rate 0.5 gives height 150; the default rate of 0 gives height 0.
		int height = Math.round((int) (width * rate));

		int specMode = View.MeasureSpec.getMode(widthMeasureSpec);

		// Both specs reuse the width's mode, so under EXACTLY the derived height is imposed on the
		// layout.
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, specMode),
				View.MeasureSpec.makeMeasureSpec(height, specMode));
	}

	public void setRate(float rate) {
		this.rate = rate;
		// requestLayout makes onMeasure run again with the new rate.
		requestLayout();
		invalidate();
	}
}
