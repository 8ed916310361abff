/*
 * Horizontally scrolling tab bar. populate fills an inner LinearLayout with a leading Space
 * followed by one BarSection per label, so label i sits at child i+1. Each section shows its label
 * text, or an image loaded from a URL when one is given, and falls back to the text if the image
 * fails. A click or a call to select clears every section, marks one as selected and highlighted,
 * and scrolls it into view; clicks also report the 0-based label index to the OnSelectListener.
 * Scrolling waits for the first pre-draw, because child positions are unknown before layout.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.selnora.tuchao.R;
import com.selnora.tuchao.res.StyleableAttrs;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

import ycw.base.image.ImageLoadListener;
import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;
import com.selnora.tuchao.utils.DensityUtils;

public class BarSelector extends HorizontalScrollView {
    private Context context;
    private LinearLayout container;

    /**
     * Style resource ids read in init; -1 means the attribute was not set, and populate then skips
     * the matching step.
     */
    private int backgroundRes;
    private int textColorRes;
    private int itemWidthRes;
    private int itemHeightRes;
    private int paddingRes;
    private int textSizeRes;
    private boolean leadingSpace;

    private boolean laidOut = false;
    /**
     * Child index in container, one higher than the label index because child 0 is the leading
     * Space.
     */
    private int selectedIndex = 0;

    private OnSelectListener selectListener;

    public BarSelector(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.setHorizontalScrollBarEnabled(false);

        container = new LinearLayout(context);
        ViewGroup.LayoutParams containerLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(containerLp);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.BarSelector);

        backgroundRes = a.getResourceId(R.styleable.BarSelector_barBackground, -1);
        textColorRes = a.getResourceId(R.styleable.BarSelector_barTextColor, -1);
        // The leading space defaults to on; every other attribute defaults to -1.
        leadingSpace = a.getBoolean(R.styleable.BarSelector_barLeadingSpace, true);
        itemWidthRes = a.getResourceId(R.styleable.BarSelector_barItemWidth, -1);
        itemHeightRes = a.getResourceId(R.styleable.BarSelector_barItemHeight, -1);
        paddingRes = a.getResourceId(R.styleable.BarSelector_barPadding, -1);
        textSizeRes = a.getResourceId(R.styleable.BarSelector_barTextSize, -1);
        a.recycle();

        setBackgroundColor(Color.WHITE);

        // Runs on every pre-draw but acts only once: it sets laidOut and applies the scroll for
        // any select made before child positions were known, since scrollToSelected returns early
        // until then.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!laidOut) {
                    laidOut = true;
                    scrollToSelected();
                }
                return true;
            }
        });
    }


    /**
     * Text-only tabs: the null image lists make every section show its label.
     */
    public void setContent(List<String> labels) {
        populate(labels, null, null);
    }

    public void populate(List<String> labels, List<String> normalImgs, List<String> selectedImgs) {
        if (labels != null || normalImgs != null) {
            // Rebuilding removes the old sections and the leading Space, so the new sections all
            // start unselected.
            container.removeAllViews();

            // width starts at bar_selector_width. A text section replaces it with barItemWidth or
            // WRAP_CONTENT, and an image section uses whatever width currently holds, so an image
            // section after a text section keeps that text section's width.
            int width = getResources().getDimensionPixelSize(R.dimen.bar_selector_width);
            int height = getResources().getDimensionPixelSize(R.dimen.bar_selector_height);
            int marginSize = getResources().getDimensionPixelSize(R.dimen.bar_selector_marginLeft);

            // Added even when it has zero width, so label i is always child i+1.
            Space leadingSpace = new Space(context);
            if (this.leadingSpace) {
                container.addView(leadingSpace, marginSize, height);
            } else {
                container.addView(leadingSpace, 0, height);
            }

            for (int i = 0; i < labels.size(); i++) {
                final BarSection bs = new BarSection(context);
                // An image is used only when normalImgs has a non-empty URL at this index;
                // selectedImgs is then read at the same index.
                if (normalImgs != null && normalImgs.size() != 0 && normalImgs.size() > i && !TextUtils.isEmpty(normalImgs.get(i))) {
                    bs.bind(labels.get(i), normalImgs.get(i), selectedImgs.get(i));
                } else {
                    width = itemWidthRes != -1 ? getResources().getDimensionPixelSize(itemWidthRes) : ViewGroup.LayoutParams.WRAP_CONTENT;
                    bs.bind(labels.get(i), null, null);
                }

                bs.setClickable(true);

                final int tag = i;
                bs.setTag(tag);

                if (textColorRes != -1)
                    bs.setTextColorList(getResources().getColorStateList(textColorRes));

                if (backgroundRes != -1) {
                    bs.setBackgroundRes(backgroundRes);
                }

                // Read on every pass, so each section gets barItemHeight, while the leading Space
                // keeps bar_selector_height.
                if (itemHeightRes != -1) {
                    height = getResources().getDimensionPixelSize(itemHeightRes);
                }

                if (paddingRes != -1) {
                    bs.setHorizontalPadding(getResources().getDimensionPixelOffset(paddingRes));
                }

                // The dimension is in pixels while setTextSize(float) expects sp, hence the
                // conversion.
                if (textSizeRes != -1)
                    bs.setLabelTextSize(DensityUtils.pxToSp(context, getResources().getDimensionPixelSize(textSizeRes)));

                // Clears every section, centres the tapped one, then selects and highlights it;
                // the index reported is the tag, which is the 0-based label index.
                bs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSelection();
                        scrollToCenter(v);
                        bs.setSelected(true);
                        bs.setHighlighted(true);
                        if (selectListener != null)
                            selectListener.onSelect((Integer) v.getTag());
                    }
                });
                container.addView(bs, width, height);
            }
        }
    }

    /**
     * Scrolls so the view's centre lands on the screen centre. Example: screen 1080, left 900,
     * width 200, scrollX 0 puts the centre at 1000, which is past 540, so it scrolls by +460; with
     * left 100 the centre is at 200 and it scrolls by -340. It measures against the screen width,
     * not this view's, and needs an Activity context.
     */
    private void scrollToCenter(View subView) {
        int measuredWidth = CommonUtils.getScreenWidth((Activity) context);
        int left = subView.getLeft();
        int item_width = subView.getWidth();
        int scrollLeft = this.getScrollX();
        int to_move = Math.abs(measuredWidth / 2 - (left - scrollLeft + item_width / 2));

        if ((left + item_width / 2 - scrollLeft) > measuredWidth / 2) {
            Log.d("move", "左移");
            smoothScrollBy(to_move, 0);
        } else {
            Log.d("move", "右移");
            smoothScrollBy(-to_move, 0);
        }
    }

    private void clearSelection() {
        // Starts at 1 to skip the leading Space; every other child is unselected and, if it is a
        // BarSection, un-bolded.
        for (int i = 1; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof BarSection) {
                ((BarSection) child).setHighlighted(false);
            }
            child.setSelected(false);
        }
    }

    /**
     * One tab: a label text view and an image view inflated from widget_bar_section. bind keeps
     * the normal and selected URLs so setSelected can swap the image.
     */
    class BarSection extends FrameLayout {
        private AdjTextView textView;
        private AdjImageView imageView;

        private String text;
        private String normalText;
        private String selectedText;

        private int barHeight;

        public BarSection(Context context) {
            super(context);
            initView(context, null);
        }

        private void initView(Context context, AttributeSet attrs) {
            View view = LayoutInflater.from(context).inflate(R.layout.widget_bar_section, this);

            textView = (AdjTextView) view.findViewById(R.id.tv_bar_section);
            imageView = (AdjImageView) view.findViewById(R.id.iv_bar_section);

            // Fallback height for resizeToBitmap when the section has not been laid out yet.
            barHeight = CommonUtils.getDimensionPx(context, R.dimen.bar_selector_height);
            view.setBackgroundColor(Color.WHITE);
        }

        public void bind(String text, String normalUrl, String selectedUrl) {

            this.text = text;
            this.normalText = normalUrl;
            this.selectedText = selectedUrl;

            loadLabel(text, normalUrl);
        }

        /**
         * With no URL the text is shown and the image hidden. With a URL the image loads
         * asynchronously: on success the text is hidden and the section is resized to the bitmap;
         * on failure the image is hidden and the label text is shown instead.
         */
        private void loadLabel(final String label, String normalUrl) {
            if (TextUtils.isEmpty(normalUrl)) {
                textView.setText(label);
                imageView.setVisibility(GONE);
                return;
            }

            imageView.setTag(normalUrl);
            imageView.loadImage(normalUrl, new ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Log.d("BarSection", "loading image complete:" + imageUri);
                    textView.setVisibility(GONE);
                    resizeToBitmap(loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    Log.d("BarSection", "loading image failed:" + imageUri);

                    imageView.setVisibility(GONE);

                    textView.setVisibility(VISIBLE);
                    textView.setText(label);
                }
            });
        }

        /**
         * Reached from clicks, select and clearSelection, and reloads the label every time. It
         * uses the selected URL when selected, or the normal one when no selected URL was given;
         * once filled that way, selectedText keeps the normal URL.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);

            textView.setSelected(selected);

            if (TextUtils.isEmpty(selectedText))
                selectedText = normalText;

            loadLabel(text, selected ? selectedText : normalText);
        }

        /**
         * Bolds the label and sets its selected state, which picks the colour from the list given
         * to setTextColorList.
         */
        public void setHighlighted(boolean isHighlighted) {
            textView.getPaint().setFakeBoldText(isHighlighted);
            textView.setSelected(isHighlighted);
        }

        /**
         * Keeps the bitmap's aspect ratio at the section's height, then adds margin_bar_section on
         * both sides. Example: a 120x60 bitmap at height 90 gives 90/60*120 = 180, plus two
         * margins. Before layout getHeight() is 0, so barHeight is used.
         */
        private void resizeToBitmap(Bitmap bitmap) {
            // LinearLayout params, because each section sits directly in the container
            // LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int finalHeight = getHeight() == 0 ? barHeight : getHeight();
            int finalWidth = (int) (1.0 * finalHeight / height * width) + getResources().getDimensionPixelSize(R.dimen.margin_bar_section) * 2;

            lp.height = finalHeight;
            lp.width = finalWidth;
            Log.d("BarSection", "图片的长宽=" + width + "*" + height);
            Log.d("BarSection", "控件的长宽=" + finalWidth + "*" + finalHeight);
            setLayoutParams(lp);
        }

        public void setTextColorList(ColorStateList tcList) {
            textView.setTextColor(tcList);
        }

        public void setLabelTextSize(float textSize) {
            textView.setTextSize(textSize);
        }

        public void setBackgroundRes(int bgRes) {
            textView.setBackgroundResource(bgRes);
            imageView.setBackgroundResource(bgRes);
        }

        public void setHorizontalPadding(int padding) {
            textView.setPadding(padding, 0, padding, 0);
        }
    }

    public void setOnSelectListner(OnSelectListener l) {
        selectListener = l;
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }

    /**
     * -1 is ignored and leaves the current selection unchanged. A position past the last label
     * still clears every section but selects none. Unlike a click, select does not call the
     * listener.
     */
    public void select(int position) {
        if (position != -1) {
            clearSelection();
            //第0个子视图是前置空白
            selectedIndex = position + 1;

            if (container.getChildCount() > selectedIndex && container.getChildAt(selectedIndex) != null) {
                container.getChildAt(selectedIndex).setSelected(true);
                if (container.getChildAt(selectedIndex) instanceof BarSection) {
                    ((BarSection) container.getChildAt(selectedIndex)).setHighlighted(true);
                }

                scrollToSelected();
            }
        }
    }

    /**
     * Scrolls only as far as needed to bring the selected child fully on screen with marginSize to
     * spare, and does nothing if it is already visible. Example: screen 1080, left 1000, width
     * 200, scrollX 0: the right edge overflows by 120, so scrollX becomes 120 plus the margin. A
     * child left of the visible area sets scrollX to its left minus the margin.
     */
    private void scrollToSelected() {
        if (!laidOut) return;
        View child = container.getChildAt(selectedIndex);
        if (child == null) return;
        int left = child.getLeft();
        int scrollLeft = this.getScrollX();
        int measuredWidth = CommonUtils.getScreenWidth((Activity) context);
        int item_width = child.getWidth();

        int marginSize = getResources().getDimensionPixelSize(R.dimen.bar_selector_marginLeft);
        if (left - scrollLeft < 0) {
            setScrollX(left - marginSize);
        } else if (left - scrollLeft + item_width - measuredWidth > 0) {
            setScrollX(left - measuredWidth + item_width + marginSize);
        }
    }

    /**
     * Counts sections only, excluding the leading Space; returns 0 before populate.
     */
    public int getCount() {
        int size = container.getChildCount() - 1;
        return size <= 0 ? 0 : size;
    }
}
