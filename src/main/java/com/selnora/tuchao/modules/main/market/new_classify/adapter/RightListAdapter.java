/*
 * RecyclerView adapter listing order lines as name, image, price and quantity, with a divider
 * under every row except the last. setItems swaps the list and redraws everything, and a null list
 * shows no rows.
 */
package com.selnora.tuchao.modules.main.market.new_classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.market.new_classify.bean.RightBean;

import java.util.List;

import ycw.base.ui.AdjImageView;

public class RightListAdapter extends RecyclerView.Adapter<RightListAdapter.OrderItemViewHolder> {
    private List<RightBean> items;
    private Context context;

    public RightListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<RightBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_sure_order_detail, parent, false);
        return new OrderItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, int position) {
        RightBean bean = items.get(position);
        holder.nameView.setText(bean.getName());
        holder.imageView.setImage(bean.getImgsrc());
        holder.priceView.setText(bean.getDiscountPrice());
        // Quantity is shown with a multiplier prefix, e.g. a number of 2 displays " x 2".
        holder.numberView.setText(" x " + bean.getNumber());
        // The first test is covered by the second, since a one-item list has only position 0. With
        // 3 items, positions 0 and 1 show the divider and position 2 hides it. The else branch is
        // needed because recycled holders may still have the divider hidden from a former last
        // row.
        if (items.size() == 1 || items.size() == position + 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the child views once per holder so binding does not search the view tree again.
     */
    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        AdjImageView imageView;
        TextView priceView;
        TextView numberView;
        View divider;
        public OrderItemViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view);
            nameView = (TextView) itemView.findViewById(R.id.tvCity);
            imageView = (AdjImageView) itemView.findViewById(R.id.img);
            priceView = (TextView) itemView.findViewById(R.id.price);
            numberView = (TextView) itemView.findViewById(R.id.number);


        }
    }


}
