/*
 * Lists the user's refund requests in a ListView. Each row shows the shop, the item's image and
 * name, the bill amount, the requested quantity and a colored refund state. Callers set the first
 * page with setRefunds and add more with appendRefunds, and both refresh the list. getView reuses
 * rows through a holder kept in the row's tag, and tapping a row opens the detail screen of the
 * order the refund belongs to.
 */
package com.selnora.tuchao.modules.main.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.market.bean.RefundOrderQueryList;
import com.selnora.tuchao.modules.main.market.new_classify.activity.OrderDetailyActivity;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.AdjTextView;

/**
 * Class description: 我的退款订单列表适配器
 */
public class RefundOrderAdapter extends BaseAdapter {

    /**
     * Rows read entries from this list by position. appendRefunds adds to this same list object.
     */
    private List<RefundOrderQueryList> refunds;
    private Context context;

    public RefundOrderAdapter(Context context) {
        this.context = context;
    }

    public void setRefunds(List<RefundOrderQueryList> refunds) {
        this.refunds = refunds;
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list when none was set, then adds the new page in place. The argument must
     * not be null, because addAll reads it.
     */
    public void appendRefunds(List<RefundOrderQueryList> refunds) {
        if (this.refunds == null) {
            this.refunds = new ArrayList<>();
        }
        this.refunds.addAll(refunds);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 before any list is set, so getItem is never called on a null list.
        return (refunds == null) ? 0 : refunds.size();
    }

    @Override
    public Object getItem(int position) {
        return refunds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundOrderViewHolder holder;
        // A new row is inflated and all its views are looked up once. Recycled rows take the
        // holder back from the tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_refund_order_list, null);
            holder = new RefundOrderViewHolder();
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root);
            holder.shopImage = (AdjImageView) convertView.findViewById(R.id.img_shop);
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
            holder.goodImage = (AdjImageView) convertView.findViewById(R.id.iv_good);
            holder.goodName = (AdjTextView) convertView.findViewById(R.id.tv_good_name);
            holder.priceText = (AdjTextView) convertView.findViewById(R.id.tv_price);
            holder.quantityText = (AdjTextView) convertView.findViewById(R.id.tv_num);
            holder.refundStateText = (TextView) convertView.findViewById(R.id.tv_refund_state);
            convertView.setTag(holder);
        }
        // Every field below is set again on each call, so a recycled row shows only the current
        // refund's values.
        holder = (RefundOrderViewHolder) convertView.getTag();
        final RefundOrderQueryList refund = (RefundOrderQueryList) getItem(position);

        // The shop image is always the launcher icon. The item image comes from the refund entry.
        holder.shopImage.setImage(R.drawable.ic_launcher);
        holder.shopName.setText(refund.getShopName());
        holder.goodImage.setImage(refund.getItemImage());
        holder.goodName.setText(refund.getItemName());
        // The price shown is the refund entry's bill amount.
        holder.priceText.setText(refund.getBillAmount());
        // Prefixes the quantity with "x", so an applied quantity of 3 shows as x3.
        holder.quantityText.setText("x" + refund.getApplyQuantity());
        // 1 is pending (green), 2 succeeded (dark) and 3 refused (red). Other values clear the
        // text.
        switch (refund.getRefundState()) {
            case 1:
                holder.refundStateText.setText("退款申请中");
                holder.refundStateText.setTextColor(Color.parseColor("#25AE5F"));
                break;
            case 2:
                holder.refundStateText.setText("退款成功");
                holder.refundStateText.setTextColor(Color.parseColor("#333333"));
                break;
            case 3:
                holder.refundStateText.setText("拒绝退款");
                holder.refundStateText.setTextColor(Color.parseColor("#F1502B"));
                break;
            default:
                holder.refundStateText.setText("");
                break;
        }


        // The holder keeps the bound refund, and the click listener uses the refund captured as a
        // final local.
        holder.refund = refund;
        // The listener is replaced on every bind, so a recycled row opens the detail screen of the
        // order it now shows, keyed by "order_id".
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailyActivity.class);
                intent.putExtra("order_id", refund.getOrderId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views and the refund last bound to it.
     */
    private class RefundOrderViewHolder {
        AdjImageView shopImage;
        TextView shopName;
        TextView stateText;
        AdjImageView goodImage;
        AdjTextView goodName;
        AdjTextView priceText;
        AdjTextView quantityText;
        TextView refundStateText;
        RefundOrderQueryList refund;
        LinearLayout rootLayout;
    }

}
