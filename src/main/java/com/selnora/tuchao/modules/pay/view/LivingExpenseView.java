/*
 * A card for one property room that lists its payable bills with checkboxes. bind fills the title
 * from the community name and room id and gives the nested list an adapter over the bean's
 * mDataListBean. Each row shows a bill's description, amount and check state. Optional rows toggle
 * their checkbox and report the record to the RecordSelectListener when tapped, while required
 * rows are disabled and show the must-pay marker. Rows flagged by isNeedShowPoint also show a
 * deadline date and a score.
 */
package com.selnora.tuchao.modules.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.widget.PriceTextView;
import com.selnora.tuchao.storage.entity.record.DataListBean;
import com.selnora.tuchao.storage.entity.record.LivingExpenseLocalBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ycw.base.ui.HtmlTextView;
import ycw.base.ui.NoScrollListView;

/**
 * 用户物业缴费、水电煤气费
 */
public class LivingExpenseView extends LinearLayout {

    private TextView nameView;
    private NoScrollListView recordListView;

    private LivingExpenseLocalBean expense;
    /**
     * Read when an optional row is tapped; it may be null, in which case only the checkbox
     * toggles.
     */
    private RecordSelectListener listener;

    public LivingExpenseView(Context context) {
        this(context, null);
    }

    public LivingExpenseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivingExpenseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's views as children of this
        // LinearLayout.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_livingexpenses, this);
        nameView = (TextView) contentView.findViewById(R.id.name);
        recordListView = (NoScrollListView) contentView.findViewById(R.id.record_listview);
    }

    public void bind(LivingExpenseLocalBean expense, RecordSelectListener listener) {
        this.expense = expense;
        this.listener = listener;

        nameView.setText(expense.communityName + " " + expense.propertyRoomId);
        // Each bind installs a fresh adapter, so rebinding replaces all rows.
        recordListView.setAdapter(new LivingExpenseAdapter(expense.mDataListBean));
    }

    public interface RecordSelectListener {
        void onRecordSelected(DataListBean record);
    }

    private class LivingExpenseAdapter extends BaseAdapter {

        List<DataListBean> records;

        public LivingExpenseAdapter(List<DataListBean> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so the list never asks for an item.
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored; every call inflates a new row.
            final DataListBean record = records.get(position);
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livingexpenses_detail,
                    parent, false);
            final CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.cb);
            PriceTextView priceView = (PriceTextView) contentView.findViewById(R.id.price);
            TextView mustPayView = (TextView) contentView.findViewById(R.id.tv_must_pay);
            TextView billNameView = (TextView) contentView.findViewById(R.id.name);
            HtmlTextView pointView = (HtmlTextView) contentView.findViewById(R.id.tv_point);
            billNameView.setText(record.getBillDescribing());
            priceView.setMoney("" + record.getAcount());
            // The checkbox starts from the record's isCheck flag each time a row is built.
            checkBox.setChecked(record.isCheck());

            // 是否可选
            if (record.isRequired()) {
                // A required row gets no click listener, so its checkbox cannot be toggled from
                // the list.
                contentView.setEnabled(false);
            } else {
                contentView.setEnabled(true);
                contentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The listener is called before the checkbox flips; whether the
                            // record's own check flag changes depends on the listener.
                            listener.onRecordSelected(record);
                        }
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
            }
            // 优惠积分
            if (record.isNeedShowPoint()) {
                pointView.setVisibility(VISIBLE);
                String time = "";
                // payEndTime holds seconds as a string, and empty or "0" leaves the date blank.
                // For example, "86400" becomes 86,400,000 ms, which formats as 1970-01-02 in UTC.
                if (!TextUtils.isEmpty(record.payEndTime) && !record.payEndTime.equals("0")){
                    String s = record.payEndTime + "";
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    time = format.format(new Date(Long.parseLong(s) * 1000));
                    time +="";
                }

                // Builds the line from segments: the date in grey, the score in the theme color,
                // then a trailing grey segment.
                pointView.beginText(parent.getContext(), time +"", R.color.color_999999)
                        .appendText(parent.getContext(),  record.score + "" , R.color.tuchao_theme_color)// 积分
                        .appendText(parent.getContext(), "", R.color.color_999999)
                        .apply();
            } else {
                pointView.setVisibility(GONE);
            }

            // 额外信息--是否必选
            if (record.isRequired()) {
                // The must-pay marker follows the same isRequired flag that disables the row.
                mustPayView.setVisibility(VISIBLE);
            } else {
                mustPayView.setVisibility(GONE);
            }

            return contentView;
        }
    }

}
