/*
 * Category list for a sort sidebar that highlights one row as selected, with a white background,
 * dark text and a visible indicator line, and greys out the rest. Row taps reach the shared
 * CountChangeListener through BaseViewHolder. The adapter never changes the selection itself, so
 * the caller must call setSelectedPosition to move the highlight.
 */
package com.selnora.tuchao.modules.main.market.new_classify.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.market.new_classify.callback.CountChangeListener;

import java.util.List;

public class SortAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Starts at 0, so the first row is highlighted until the caller picks another.
     */
    private int selectedPosition = 0;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so the old selection loses its highlight and the new one gains it.
        this.notifyDataSetChanged();
    }

    public SortAdapter(Context context, List<String> items, CountChangeListener listener) {
        super(context, items,listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_sort_list;
    }

    @Override
    protected BaseViewHolder<String> newViewHolder(View view, int viewType) {
        return new SortViewHolder(view,viewType,listener);
    }

    private class SortViewHolder extends BaseViewHolder<String> {

        private TextView textView;
        private View line;
        /**
         * Holds the same view the superclass keeps as itemView.
         */
        private View itemView;

        SortViewHolder(final View itemView, int viewType, CountChangeListener listener) {
            super(itemView, viewType, listener);

            this.itemView = itemView;
            textView = (TextView) itemView.findViewById(R.id.tv_sort);
            line = itemView.findViewById(R.id.line);
        }

        @Override
        public void bindData(String data, int pos) {
            textView.setText(data);
            // Both branches set the background, text colour and line visibility, because a
            // recycled holder may still show the previous row's selected styling.
            if (pos == selectedPosition) {
                itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                textView.setTextColor(Color.parseColor("#151515"));
                line.setVisibility(View.VISIBLE);
            } else {
                itemView.setBackgroundColor(Color.parseColor("#F4F4F4"));
                textView.setTextColor(Color.parseColor("#666666"));
                line.setVisibility(View.GONE);
            }
        }

    }

}
