/*
 * Vertical single-choice list. setItems and setItemsWithSubtitle inflate one row per label, tag it
 * with the matching data object and add divider images, so rows sit at even child indices and
 * dividers at odd ones. Every row click goes through selectView, which marks that row selected and
 * clears the others. It reports the row index (child index / 2) to the listener only when the
 * selection changes. select, setNoticeVisible and getSelectItem rely on the same even/odd layout.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.CommonUtils;

import java.util.List;

/**
 * 点絮式单选器
 */
public class RadioSelecter extends LinearLayout {

    private Context context;
    private OnSelectionChangeListener selectionListener;

    public RadioSelecter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientation(context);
    }

    /**
     * Stacks rows vertically and keeps the context that is later used to inflate rows and build
     * divider lines.
     */
    public void initOrientation(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
    }

    /**
     * Builds a new full-width divider in the divide_line color, as tall as the divide_line_height
     * dimension. A new view is needed for each gap, since a view can have only one parent.
     */
    private ImageView getDivideLine() {
        ColorDrawable drawable = new ColorDrawable(
                getResources().getColor(R.color.divide_line));
        ImageView line = new ImageView(context);
        CommonUtils.setViewSize(line, LayoutParams.MATCH_PARENT,
                CommonUtils.getResInt(context, R.dimen.divide_line_height));
        line.setImageDrawable(drawable);
        return line;
    }

    /**
     * items and dataObject are read by the same index, so dataObject needs at least as many
     * entries. Old rows are removed first. No divider follows the last row; e.g. 3 items give 5
     * children: row, line, row, line, row.
     */
    public void setItems(List<String> items,
                         List<Object> dataObject) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < items.size(); i++) {
            View itemView = inflater.inflate(R.layout.item_radio_selecter, null);
            TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvName.setText(items.get(i));
            itemView.setTag(dataObject.get(i));
            itemView.setClickable(true);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectView(v);
                }
            });
            this.addView(itemView);
            if (i != items.size() - 1) {
                this.addView(getDivideLine());
            }
        }
        // Preselects row 0 without calling the listener; an empty list leaves no children and
        // nothing selected.
        select(0);
    }

    /**
     * Works like setItems, adding a subtitle per row from subtitleItems, but a divider follows
     * every row including the last; e.g. 2 items give 4 children. Rows still sit at even indices.
     */
    public void setItemsWithSubtitle(List<String> items, List<String> subtitleItems,
                                     List<Object> dataObject) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < items.size(); i++) {
            View itemView = inflater.inflate(R.layout.item_radios_selecter, null);
            TextView tvName = (TextView) itemView.findViewById(R.id.tv_title);
            ImageView btnSelect = (ImageView) itemView.findViewById(R.id.btn_select);
            TextView tvSubtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tvName.setText(items.get(i));
            tvSubtitle.setText(subtitleItems.get(i));
            itemView.setTag(dataObject.get(i));
            itemView.setClickable(true);
            //选项为1时,单选按钮不显示
            if (items.size() == 1) {
                btnSelect.setVisibility(INVISIBLE);
            }

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectView(v);
                }
            });
            this.addView(itemView);
            this.addView(getDivideLine());
        }
        select(0);
    }


    /**
     * Counts only tagged children as rows, so untagged dividers are skipped; itemIndex 1 means the
     * second row. The drawable goes at the start of the row's tv_name label.
     */
    public void setItemDrawable(int itemIndex, int drawableId) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            if (itemView.getTag() != null) {
                if (index == itemIndex) {
                    TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
                    Drawable endDrawable = getResources().getDrawable(drawableId);
                    tvName.setCompoundDrawablePadding(CommonUtils.getResInt(
                            context, R.dimen.imaged_text_padding));
                    tvName.setCompoundDrawablesWithIntrinsicBounds(endDrawable, null, null, null);
                }
                index++;
            }
        }
    }

    /**
     * Clicking the row that is already selected changes nothing and does not call the listener. A
     * click on child 4 reports row 2.
     */
    public void selectView(View v) {
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            if (itemView != v) {
                itemView.setSelected(false);
            } else {
                if (!itemView.isSelected() && selectionListener != null) {
                    selectionListener.onSelected(i / 2);
                }
                itemView.setSelected(true);
            }
        }
    }

    /**
     * position is a row index, found at child position * 2. The notice is hidden on every other
     * even child, so at most one notice shows. Each even child must contain a tv_notice view.
     */
    public void setNoticeVisible(int position, boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i == position * 2) {
                getChildAt(i).findViewById(R.id.tv_notice)
                        .setVisibility(visible ? VISIBLE : GONE);
            } else if (i % 2 == 0) {
                getChildAt(i).findViewById(R.id.tv_notice)
                        .setVisibility(GONE);
            }
        }
    }

    /**
     * Returns the tag of the first selected child, which for these rows is its data object, or
     * null when none is selected.
     */
    public Object getSelectItem() {
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            if (itemView.isSelected()) {
                return itemView.getTag();
            }
        }
        return null;
    }

    /**
     * Selects child index * 2 and clears all others; an index out of range clears everything.
     * Unlike selectView, it never calls the listener.
     */
    public void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i == index * 2) {
                getChildAt(i).setSelected(true);
            } else {
                getChildAt(i).setSelected(false);
            }
        }
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Receives the 0-based row index, not the child index.
     */
    public interface OnSelectionChangeListener {
        void onSelected(int index);
    }
}
