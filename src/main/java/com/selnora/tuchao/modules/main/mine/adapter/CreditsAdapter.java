/*
 * Lists credit history entries in a ListView, each row showing the operation name, the change time
 * formatted to the minute, and a signed amount. Callers load the first page with setDetails and
 * add later pages with appendDetails, and both refresh the list. getView reuses rows through a
 * holder kept in the row's tag.
 */
package com.selnora.tuchao.modules.main.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.storage.entity.CreditsDetails;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CreditsAdapter extends BaseAdapter {

    private List<CreditsDetails> details;
    private Context context;

    public CreditsAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        // Returns 0 while no list has been set, so getItem and getView are not reached before
        // setDetails or appendDetails.
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CreditsViewHolder holder;

        // A new row is inflated and its views are looked up once. Recycled rows get the same
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_credits_list, null);
            holder = new CreditsViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.amountText = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        }
        holder = (CreditsViewHolder) convertView.getTag();

        CreditsDetails details = (CreditsDetails) getItem(position);
        holder.nameText.setText(details.getOpration());
        // A missing time clears the date, so a recycled row does not keep another entry's date.
        if (details.getChangedTime() != null) {
            holder.dateText.setText(TimeUtils.formatDateTimeMinute(details.getChangedTime()));
        } else {
            holder.dateText.setText("");
        }
        // Type 1 adds a plus sign and type 0 a minus sign, so an amount of 50 shows as +50 or -50.
        // Any other type leaves the amount text unchanged.
        if (details.getChangedType() == 1) {//积分获得
            holder.amountText.setText("+" + details.getChangedAmount());
        } else if (details.getChangedType() == 0) {//积分消耗
            holder.amountText.setText("-" + details.getChangedAmount());
        }
        // The bottom line is shown again on every row but the last, because a recycled row may
        // have been the last one before.
        if (position == getCount() - 1) {
            convertView.findViewById(R.id.credit_item_bottom_line).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.credit_item_bottom_line).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setDetails(List<CreditsDetails> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    /**
     * Adds to the same list object given to setDetails, so that list grows too. The argument must
     * not be null, because addAll reads it.
     */
    public void appendDetails(List<CreditsDetails> details) {
        if (this.details == null) {
            this.details = new ArrayList<>();
        }
        this.details.addAll(details);
        notifyDataSetChanged();
    }

    private class CreditsViewHolder {
        TextView nameText;
        TextView dateText;
        TextView amountText;
    }
}
