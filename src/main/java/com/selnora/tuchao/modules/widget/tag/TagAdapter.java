/*
 * Supplies FlowTagLayout with one tag view per string in a list. setTags replaces the list and
 * calls notifyDataSetChanged, which is what triggers a registered FlowTagLayout to rebuild its
 * tags. The disabled and highlighted flags are read inside getView, so changing them only affects
 * views created afterwards, that is after the next rebuild. As a TagCheckProvider, it reports
 * every position as checked exactly when disabled is set.
 */
package com.selnora.tuchao.modules.widget.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.R;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter  extends BaseAdapter implements TagCheckProvider{
    private List<String> tags;
    private final Context context;
    private boolean disabled;
    private boolean highlighted;
    public TagAdapter(Context context) {
        this.context = context;
        tags = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int i) {
        return tags.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call; the recycled view argument is never used.
        View convertView = LayoutInflater.from(context).inflate(
            R.layout.tag_item, null);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_tag);
        textView.setText(tags.get(i));
        if (disabled) {
            convertView.setEnabled(false);
            textView.setBackgroundResource(R.drawable.tag_round_rectangle_gray_bg);
            textView.setTextColor(context.getResources().getColor(R.color.gray_text3));
        }
        // Applied after the disabled styling, so when both flags are set the highlighted
        // background and colour win while the view stays disabled.
        if(highlighted){
            textView.setBackgroundResource(R.drawable.tag_round_rectangle_yellew_bg);
            textView.setTextColor(context.getResources().getColor(R.color.main));
        }
        return convertView;
    }

    public void setTags(List<String> tags) {
        // The caller's list is kept by reference, not copied.
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setDisabled(boolean disabled){
        this.disabled = disabled;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public boolean isTagChecked(int i) {
        return disabled;
    }
}
