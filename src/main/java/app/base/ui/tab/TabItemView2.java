/*
 * Builds a tab cell from a different layout resource, holding a title image container, title text
 * and bottom image. setSelected keeps all three in step: it marks the text selected, swaps the
 * image between two stored strings or delegates selection to the container, and toggles the bottom
 * image unless setShowSelectBottomLine turned it off. setImageWith resizes that bottom image.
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

import ycw.base.OnTabSelectListener;
import ycw.base.ui.AdjNewContainer;

public class TabItemView2 extends LinearLayout {
    private Context context;
    private AdjNewContainer titleImage;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView bottomImage;
    /**
     * Starts true; when false, every setSelected call leaves the bottom image GONE.
     */
    private boolean showBottomLine;
    /**
     * Both this and selectedImage must be non-empty before setSelected swaps images instead of
     * calling titleImage.setSelected.
     */
    private String unselectedImage;
    private String selectedImage;

    public TabItemView2(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root argument attaches the inflated children to this view, which is why the
        // findViewById calls below can reach them.
        View view = inflater.inflate(OnTabSelectListener.LayoutRes.my_item_tab_widget, this);
        titleImage = (AdjNewContainer) view.findViewById(OnTabSelectListener.IdRes.img_title);
        titleText = (TextView) view.findViewById(OnTabSelectListener.IdRes.txt_title);
        subtitleText = (TextView) view.findViewById(OnTabSelectListener.IdRes.txt_subtitle);
        bottomImage = (ImageView) view.findViewById(OnTabSelectListener.IdRes.img_bottom);
        showBottomLine = true;
    }

    /**
     * false hides the bottom image immediately; true only takes effect at the next setSelected
     * call.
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
     * Sets the bottom image's width in pixels from values and a fixed left padding of 400 pixels.
     * Calling setLayoutParams requests a new layout, so the changed width is applied.
     */
    public void setImageWith(int values) {
        ViewGroup.LayoutParams params = bottomImage.getLayoutParams();
        params.width = values;
        bottomImage.setPadding(400,0,0,0);
        bottomImage.setLayoutParams(params);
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
        // Passing selection to the text lets a ColorStateList from setTextWithColor change its
        // color.
        titleText.setSelected(selected);
        // For example, with images "a" and "b" stored, setSelected(true) shows "b"; if either is
        // empty, the container handles selection itself.
        if (!TextUtils.isEmpty(unselectedImage) && !TextUtils.isEmpty(selectedImage)) {
            if (selected) {
                titleImage.setImage(selectedImage);
            } else {
                titleImage.setImage(unselectedImage);
            }
        } else {
            titleImage.setSelected(selected);
        }

        // INVISIBLE keeps the bottom image's space so the cell does not resize between states,
        // while GONE removes it.
        if (showBottomLine) {
            bottomImage.setVisibility(selected ? VISIBLE : INVISIBLE);
        } else {
            bottomImage.setVisibility(View.GONE);
        }
    }

    /**
     * 设置和图片间的间隔
     */
    public void setVerticalPadding(int verticalPadding) {
        // The image is checked when this is called: with 8, no image gives (0,0,0,8) and an image
        // gives (0,8,0,8).
        if (titleText != null) {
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

    public void setNum(int num) {
            titleImage.setNum(num);
    }

    public TextView getTextView() {
        return titleText;
    }

}
