/*
 * A horizontal row of ImageView indicators, one per item, where the selected one shows one
 * drawable and the rest show another. setup rebuilds the children and forces an initial selection.
 * Tapping an indicator selects it and then tells the OnSelectListener, and select can also be
 * called from code. The resource-id variants only load the drawables before handing over.
 */
package ycw.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ycw.base.R;

public class ImageIndexBar extends LinearLayout {
	public interface OnSelectListener {
		public void onSelect(int position);
	}

	private Context context;
	private int interval;
	private int count;
	private int selectedIndex;
	private OnSelectListener listener;

	public ImageIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		setOrientation(HORIZONTAL);

		interval = context.getResources().getDimensionPixelSize(R.dimen.image_index_bar_interval);
		// -1 means nothing is selected yet, so the first select of any valid index repaints even
		// without force.
		selectedIndex = -1;
	}

	public void setupWithResources(int count, int selectedIndex,
			int selectedRes, int normalRes) {
		Drawable selectedRightNow = getResources().getDrawable(selectedRes);
		Drawable selectedLater = getResources().getDrawable(normalRes);

		setup(count, selectedIndex, selectedRightNow, selectedLater);
	}

	public void setup(int count, int selectedIndex,
			final Drawable selectedRightNow, final Drawable selectedLater) {
		removeAllViews();
		this.count = count;

		for (int i = 0; i < count; i++) {
			ImageView image = new ImageView(context);
			// This placeholder is replaced at once, because the forced select at the end of setup
			// sets every child.
			image.setImageResource(R.drawable.indexd_image_normal);
			// Every indicator except the last gets a right margin of interval, so the spacing
			// falls only between indicators.
			if (i != count - 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, interval, 0);
				image.setLayoutParams(params);
				addView(image);
			} else {
				addView(image);
			}

			final int position = i;
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap uses the drawables given to setup, not those from later
					// selectWithResources calls. The listener fires even when the tapped index was
					// already selected, and it never fires for selects made in code.
					select(position, false, selectedRightNow, selectedLater);
					if (listener != null) {
						listener.onSelect(position);
					}
				}
			});
		}

		select(selectedIndex, true, selectedRightNow, selectedLater);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	public void selectWithResources(int selectedIndex, boolean force,
			int selectedRightNowRes, int selectedLaterRes) {
		final Drawable selectedRightNow = getResources().getDrawable(
				selectedRightNowRes);
		final Drawable selectedLater = getResources().getDrawable(
				selectedLaterRes);

		select(selectedIndex, force, selectedRightNow, selectedLater);
	}

	public void select(int selectedIndex, boolean force,
			Drawable selectedRightNow, Drawable selectedLater) {
		// Selecting the current index again is skipped unless force is set.
		if (this.selectedIndex == selectedIndex && !force) {
			return;
		}

		this.selectedIndex = selectedIndex;

		// An index outside 0 to count-1 shows selectedLater on every indicator; the same Drawable
		// instances are shared by all the views.
		for (int i = 0; i < count; i++) {
			ImageView image = (ImageView) getChildAt(i);

			if (image != null) {
				if (i == selectedIndex) {
					image.setImageDrawable(selectedRightNow);
				} else {
					image.setImageDrawable(selectedLater);
				}
			}
		}
	}
	
	/**
	 * The enabled state is passed on to each indicator, so a disabled bar's indicators also stop
	 * responding to taps.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}
}
