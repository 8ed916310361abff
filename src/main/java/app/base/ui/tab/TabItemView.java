/*
 * A vertical tab item made of an icon container, a title, a subtitle and a bottom line, which
 * reacts to selection through setSelected. That method forwards the state to the title, swaps
 * between the two stored image strings when both are set or else forwards selection to the icon,
 * and shows or hides the bottom line according to showBottomLine. Image, badge and number calls go
 * straight to the icon container.
 */
package app.base.ui.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ycw.base.OnTabSelectListener.IdRes;
import ycw.base.OnTabSelectListener.LayoutRes;
import ycw.base.ui.AdjNewContainer;

public class TabItemView extends LinearLayout {

	/**
	 * Kept to resolve the color state list in setTextAndColor.
	 */
	private Context context;
	private AdjNewContainer iconView;
	private TextView titleView, subtitleView;
	private ImageView bottomLine;
	/**
	 * True from construction; when false, setSelected keeps the line GONE for both states.
	 */
	private boolean showBottomLine;
	/**
	 * setSelected swaps images only when both strings are non-empty; otherwise it toggles the
	 * icon's selected state.
	 */
	private String normalImage;
	private String selectedImage;

	public TabItemView(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = Inflater.inflate(LayoutRes.my_credits_item_tab_widget, this);
		iconView = (AdjNewContainer) view.findViewById(IdRes.img_title);
		titleView = (TextView) view.findViewById(IdRes.txt_title);
		subtitleView = (TextView) view.findViewById(IdRes.txt_subtitle);
		bottomLine = (ImageView) view.findViewById(IdRes.img_bottom);
		showBottomLine = true;
	}

	public void setShowSelectBottomLine(boolean show) {
		showBottomLine = show;
		// Turning the line back on does not show it here; it reappears at the next
		// setSelected(true).
		if (!show) {
			bottomLine.setVisibility(View.GONE);
		}
	}

	public void setImage(final int resId) {
		iconView.setImage(resId);
	}

	public void setImage(final String imag) {
		iconView.setImage(imag);
	}

	public void setImageWith(int width) {
		ViewGroup.LayoutParams layoutParams = bottomLine.getLayoutParams();
		layoutParams.width = width;
		bottomLine.setPadding(400, 0, 0, 0);
		bottomLine.setLayoutParams(layoutParams);
	}

	public void setText(CharSequence title) {
		titleView.setText(title);
	}

	public void setTextSize(int size) {
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setTextAndColor(CharSequence title, int color) {
		titleView.setText(title);
		// color is a color-state-list resource id; because setSelected also selects the title, the
		// text color can follow the selected state.
		ColorStateList stateList = context.getResources().getColorStateList(color);
		titleView.setTextColor(stateList);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		titleView.setSelected(selected);
		// 设置了选中和未选中两张图片时切换图片，否则只切换图标的选中状态
		if (!TextUtils.isEmpty(this.normalImage) && !TextUtils.isEmpty(this.selectedImage)) {
			if (selected) {
				iconView.setImage(this.selectedImage);
			} else {
				iconView.setImage(this.normalImage);
			}
		} else {
			iconView.setSelected(selected);
		}
		if (showBottomLine) {
			// INVISIBLE keeps the line's space in unselected tabs, so selecting one does not shift
			// the layout; GONE releases it.
			bottomLine.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		} else {
			bottomLine.setVisibility(View.GONE);
		}

	}

	public void setVerticalPadding(int padding) {
		if (titleView != null) {
			// With no image only bottom padding is set; with an image the title gets the padding
			// above and below.
			if (iconView.isImageEmpty()) {
				titleView.setPadding(0, 0, 0, padding);
			} else {
				titleView.setPadding(0, padding, 0, padding);
			}
		}
	}

	public void setShowNew(boolean show) {
		iconView.setShowNew(show);
	}

	public void setNum(int number) {
		iconView.setNum(number);
	}

	public TextView getTextView() {
		return titleView;
	}

}
