/*
 * Title bar that inflates its layout and configures it once from XML attributes: title, back
 * button, right image or right text, colour mode and choose mode. By default the back button
 * finishes the host Activity. The right slot is either an image button or a text view, fixed by
 * rightTextMode at inflation, and the listener and visibility setters route to that one.
 * setCurrentAlpha fades the background and title in and out, and swaps the right image between the
 * two resources given to setRightBtnImage(int, int).
 */
package ycw.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import ycw.base.OnTabSelectListener.ColorRes;
import ycw.base.OnTabSelectListener.DimenRes;
import ycw.base.OnTabSelectListener.DrawableRes;
import ycw.base.OnTabSelectListener.IdRes;
import ycw.base.OnTabSelectListener.LayoutRes;
import ycw.base.OnTabSelectListener.StyleableRes;

public class TopGuideBarWithClose extends LinearLayout {
	public TopGuideBarWithClose(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	private Context context;
	private View rootView;
	private TextView backButton;
	private TextView titleView;
	private ImageButton rightButton;
	private ImageView rightRedPoint;
	private View titleLayout;
	private AdjImageView dropDownImage;
	private AdjTextView rightTextView;
	private View bottomDivider;
	private CharSequence title;
	/**
	 * When titleLocked is true, setTitle still stores the title but leaves the displayed text
	 * alone.
	 */
	private boolean titleLocked, rightTextMode;
	/**
	 * A rightImageNormal of 0 means no image pair was given, and setCurrentAlpha then leaves the
	 * right image alone.
	 */
	private int rightImageShadow, rightImageNormal;

	private void initViews(final Context context, AttributeSet attrs) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(
				LayoutRes.top_guide_bar_with_close, this);
		titleView = (TextView) rootView.findViewById(IdRes.tv_title);
		backButton = (TextView) rootView.findViewById(IdRes.btn_back);
		rightButton = (ImageButton) rootView.findViewById(IdRes.btn_right);
		rightRedPoint = (ImageView) rootView
				.findViewById(IdRes.iv_right_red_point);
		titleLayout = rootView.findViewById(IdRes.ll_title);
		dropDownImage = (AdjImageView) rootView.findViewById(IdRes.iv_drop_down);
		rightTextView = (AdjTextView) rootView.findViewById(IdRes.tv_right_text);
		bottomDivider = findViewById(IdRes.divider_bottom);
		// The bottom divider and the drop-down image start hidden until setBottomLineVisibility or
		// the caller shows them.
		bottomDivider.setVisibility(GONE);
		dropDownImage.setVisibility(GONE);
		TypedArray attr = context.obtainStyledAttributes(attrs,
				StyleableRes.TopGuideBar);
		// Without a title attribute, the layout's own title text stays.
		title = attr.getText(StyleableRes.TopGuideBar_title);
		if (title != null)
			titleView.setText(title);

		final boolean backVisible = attr.getBoolean(
				StyleableRes.TopGuideBar_leftButtonVisible, true);
		backButton.setVisibility(backVisible ? VISIBLE : GONE);
		final int backTextRes = attr.getResourceId(
				StyleableRes.TopGuideBar_leftButtonText, 0);
		if (backTextRes != 0)
			backButton.setText(backTextRes);

		// A true value, which is the default, shows the right image button.
		final boolean hideRightButton = attr.getBoolean(
				StyleableRes.TopGuideBar_rightButtonVisible, true);
		rightButton.setVisibility(hideRightButton ? VISIBLE : GONE);
		final int rightBtnImgRes = attr.getResourceId(
				StyleableRes.TopGuideBar_rightButtonImage, 0);
		if (rightBtnImgRes != 0)
			rightButton.setImageResource(rightBtnImgRes);
		rightTextMode = attr.getBoolean(
				StyleableRes.TopGuideBar_rightButtonTextMode, false);
		// Text mode shows the text view and hides the image button, overriding the visibility set
		// just above.
		if (rightTextMode) {
			rightTextView.setVisibility(VISIBLE);
			rightButton.setVisibility(GONE);
			final int rightTextRes = attr.getResourceId(
					StyleableRes.TopGuideBar_rightButtonText, 0);
			if (rightTextRes != 0)
				rightTextView.setText(getResources().getString(rightTextRes));
		}

		// The default back action finishes the host only when the context is an Activity.
		// setBackBtnClickListener replaces it.
		if (backVisible) {
			backButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (context instanceof Activity)
						((Activity) context).finish();
				}
			});
		}

		boolean steward = attr.getBoolean(
				StyleableRes.TopGuideBar_stewardMode, false);
		// Outside steward mode the bar is filled with the main colour. In steward mode the layout
		// background stays and the title uses the normal text colour.
		if (!steward) {
			setBackGroundColor(ColorRes.main);
		} else {
			titleView.setTextColor(getResources().getColor(
					ColorRes.normal_text));
		}

		boolean isChooseMode = attr.getBoolean(
				StyleableRes.TopGuideBar_chooseMode, false);
		// All attribute reads happen before recycle, because the TypedArray must not be used
		// afterwards.
		attr.recycle();
		if (isChooseMode) {
			// Choose mode sets the right text to 14sp and puts a drop-down arrow to the right of
			// it.
			rightTextView.setTextSize(14);
			rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					DrawableRes.img_drop_down_black, 0);
			rightTextView.setCompoundDrawablePadding(context.getResources()
					.getDimensionPixelSize(DimenRes.drawable_padding));
		}
	}

	public CharSequence getmTitle() {
		return this.title;
	}

	public TextView getRightTextView() {
		return rightTextView;
	}

	public void setRightRedPointShow(boolean isShow) {
		rightRedPoint.setVisibility(isShow ? VISIBLE : GONE);
	}

	public void setBtnRightVisibility(int visibility) {
		rightButton.setVisibility(visibility);
	}

	public void setBtnRightTextVisibility(int visibility) {
		rightTextView.setVisibility(visibility);
	}

	public void setDropDownImage(int resId) {
		dropDownImage.setImage(resId);
	}

	public void setDropDownMode(OnClickListener l) {
		titleLayout.setOnClickListener(l);
	}

	public void setTitle(CharSequence title) {
		this.title = title;
		if (!titleLocked)
			titleView.setText(title);
	}

	public void setRightBtnImage(int res) {
		rightButton.setImageResource(res);
	}

	public void setRightBtnImage(Drawable drawable) {
		rightButton.setImageDrawable(drawable);
	}

	public ImageButton getRightBtnImage() {
		return rightButton;
	}

	public void setRightBtnText(int res) {
		// The text view is made visible, but the image button is not hidden here.
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(res);
	}

	public void setRightBtnText(CharSequence text) {
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(text);
	}

	public void setBackBtnClickListener(OnClickListener l) {
		backButton.setOnClickListener(l);
	}

	public void setRightBtnClickListener(OnClickListener l) {
		// The listener goes to whichever right control rightTextMode selected in XML, whereas
		// setRightImageClickListener always targets the image button.
		if (rightTextMode)
			rightTextView.setOnClickListener(l);
		else
			rightButton.setOnClickListener(l);
	}

	public void setRightBtnLongClickListener(OnLongClickListener l) {
		if (rightTextMode)
			rightTextView.setOnLongClickListener(l);
		else
			rightButton.setOnLongClickListener(l);
	}

	public AdjTextView getBtnRightText() {
		// Getting the right text view also makes it visible.
		rightTextView.setVisibility(View.VISIBLE);
		return rightTextView;
	}

	public void setTitleRightDrawable(int res) {
		Drawable drawable = getResources().getDrawable(res);
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
				null);
	}

	public void setTitleRightDrawable(Bitmap bitmap) {
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable,
				null);
	}

	public void setBottomLineVisibility(boolean isVisible) {
		bottomDivider.setVisibility(isVisible ? VISIBLE : GONE);
	}

	public void setBackGroundColor(int color) {
		// Takes a colour resource id, such as ColorRes.main, not a colour value.
		setBackgroundColor(context.getResources().getColor(color));
	}

	public void setBtnBackVisibility(boolean isVisible) {
		backButton.setVisibility(isVisible ? VISIBLE : GONE);
	}

	public void setBackBtnImage(int res) {
		// The resource id is drawn to the left of the back text, and 0 removes it.
		backButton.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
	}

	/**
	 * Shows or hides the back button and the right button; the right one is the text or the image
	 * as the XML mode says.
	 */
	public void setButtonVisibility(boolean backVisible, boolean rightVisible) {
		setBtnBackVisibility(backVisible);
		// For example, with rightTextMode false and rightVisible true, the image shows and the
		// text is hidden. With rightVisible false, both are hidden.
		rightButton.setVisibility(rightVisible && !rightTextMode ? VISIBLE : GONE);
		rightTextView.setVisibility(rightVisible && rightTextMode ? VISIBLE : GONE);
	}

	/**
	 * This method and the three that follow all delegate to setButtonVisibility unchanged.
	 */
	public void setButtonsVisibility(boolean backVisible, boolean rightVisible) {
		setButtonVisibility(backVisible, rightVisible);
	}

	public void setRightBtnVisible(boolean backVisible, boolean rightVisible) {
		setButtonVisibility(backVisible, rightVisible);
	}

	public void showRightBtn(boolean backVisible, boolean rightVisible) {
		setButtonVisibility(backVisible, rightVisible);
	}

	public void setRightBtnState(boolean backVisible, boolean rightVisible) {
		setButtonVisibility(backVisible, rightVisible);
	}

	/**
	 * The right image over a see-through bar (shadowRes) and over the opaque bar (normalRes); see
	 * setCurrentAlpha.
	 */
	public void setRightBtnImage(int shadowRes, int normalRes) {
		// The shadow image is shown first, matching a bar that starts see-through. setCurrentAlpha
		// swaps to normalRes once alpha reaches 0.5.
		rightImageShadow = shadowRes;
		rightImageNormal = normalRes;
		rightButton.setVisibility(VISIBLE);
		rightButton.setImageResource(shadowRes);
	}

	public void setRightBtnImages(int shadowRes, int normalRes) {
		setRightBtnImage(shadowRes, normalRes);
	}

	public void setRightImageClickListener(OnClickListener l) {
		rightButton.setOnClickListener(l);
	}

	/**
	 * Fades the bar's background and title in (0 = see-through, 1 = opaque); the right image
	 * switches to its opaque form past half way.
	 */
	public void setCurrentAlpha(float alpha) {
		if (getBackground() != null) {
			// mutate keeps the alpha change from reaching other users of the same drawable. For
			// example, alpha 0.4 gives 102 and keeps the shadow image, while 0.5 gives 127 and
			// switches to the normal image.
			getBackground().mutate().setAlpha((int) (alpha * 255));
		}
		titleView.setAlpha(alpha);
		if (rightImageNormal != 0) {
			rightButton.setImageResource(alpha < 0.5f ? rightImageShadow : rightImageNormal);
		}
	}
}
