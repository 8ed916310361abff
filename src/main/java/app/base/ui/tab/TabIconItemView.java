/*
 * Builds one tab cell by inflating a layout resource into itself and keeping its title image
 * container, title text and bottom image. The setSelected override ties these together: it marks
 * the text selected, swaps between two stored image strings or passes selection to the image
 * container, and shows or hides the bottom image according to the showBottomLine flag.
 * setVerticalPadding reads the image state when it is called, so call it after the image setters.
 */
package app.base.ui.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ycw.base.OnTabSelectListener;
import ycw.base.ui.AdjNewContainer;

public class TabIconItemView extends LinearLayout {
    private Context context;
    private AdjNewContainer titleImage;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView bottomImage;
    /**
     * Starts true; when false, setSelected keeps the bottom image GONE whatever the selection.
     */
    private boolean showBottomLine;
    /**
     * setSelected uses this pair only when both strings are non-empty; otherwise it calls
     * titleImage.setSelected instead.
     */
    private String unselectedImage;
    private String selectedImage;

    public TabIconItemView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflating with this as the root attaches the layout's children to this view, so the
        // lookups below find them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(OnTabSelectListener.LayoutRes.item_tab_widget, this);
        titleImage = (AdjNewContainer) view.findViewById(OnTabSelectListener.IdRes.img_title);
        titleText = (TextView) view.findViewById(OnTabSelectListener.IdRes.txt_title);
        subtitleText = (TextView) view.findViewById(OnTabSelectListener.IdRes.txt_subtitle);
        bottomImage = (ImageView) view.findViewById(OnTabSelectListener.IdRes.img_bottom);
        showBottomLine = true;
    }

    /**
     * Passing false hides the bottom image at once, but passing true shows nothing until the next
     * setSelected call.
     */
    public void setShowSelectBottomLine(boolean hasLayout) {
        this.showBottomLine = hasLayout;
        if (!hasLayout) {
            bottomImage.setVisibility(GONE);
        }
    }

    public void setImage(int id) {
        titleImage.setImage(id);
    }

    public void setImage(String url) {
        titleImage.setImage(url);
    }

    /**
     * Applies the image for the current selection right away, even if one string is empty; later
     * setSelected calls switch between the two only when both are non-empty.
     */
    public void setImages(String normal, String selected) {
        this.unselectedImage = normal;
        this.selectedImage = selected;
        if (isSelected()) {
            titleImage.setImage(selectedImage);
        } else {
            titleImage.setImage(unselectedImage);
        }
    }

    public void setText(CharSequence text) {
        titleText.setText(text);
    }

    public void setTextSize(int sp) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextWithColor(CharSequence text, int colorId) {
        titleText.setText(text);
        ColorStateList csl = context.getResources().getColorStateList(colorId);
        titleText.setTextColor(csl);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selecting the text lets a ColorStateList set by setTextWithColor resolve to its selected
        // color.
        titleText.setSelected(selected);
        if (!TextUtils.isEmpty(unselectedImage) && !TextUtils.isEmpty(selectedImage)) {
            if (selected) {
                titleImage.setImage(selectedImage);
            } else {
                titleImage.setImage(unselectedImage);
            }
        } else {
            titleImage.setSelected(selected);
        }

        // INVISIBLE keeps the bottom image's space while the tab is unselected, so the cell keeps
        // the same size across selection; GONE drops that space.
        if (showBottomLine) {
            bottomImage.setVisibility(selected ? VISIBLE : INVISIBLE);
        } else {
            bottomImage.setVisibility(View.GONE);
        }
    }

    public void setVerticalPadding(int verticalPadding) {
        if (titleText != null) {
            // With a padding of 8, no image gives the text padding (0,0,0,8) and an image gives
            // (0,8,0,8).
            if (titleImage.isImageEmpty()) {
                titleText.setPadding(0, 0, 0, verticalPadding);
            } else {
                titleText.setPadding(0, verticalPadding, 0, verticalPadding);
            }
        }
    }

    public void setShowNew(boolean hasNew) {
        titleImage.setShowNew(hasNew);
    }

	public void resetMargins() {
        // The cast requires the bottom image's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomImage.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        bottomImage.setLayoutParams(params);
	}

    public void setNum(int num) {
        titleImage.setNum(num);
    }

    public TextView getTextView() {
        return titleText;
    }

}
