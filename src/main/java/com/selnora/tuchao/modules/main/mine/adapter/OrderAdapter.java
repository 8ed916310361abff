/*
 * Binds the user's orders, one entry per shop order, to ListView rows. Each row has a nested,
 * non-interactive goods list fed by its own OrderGoodListAdapter, a status label and two action
 * buttons. The order's numeric status decides the label text and color, which buttons show, and
 * what each button does when tapped. Button taps cancel the order, call the shop or confirm
 * receipt through OrderActions, or open the pay or review screen. A tap anywhere on the row opens
 * the order detail screen. Data arrives through setShops for a first page and appendShops for
 * later pages.
 */
package com.selnora.tuchao.modules.main.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.OrderActions;
import com.selnora.tuchao.modules.main.market.adapter.OrderGoodListAdapter;
import com.selnora.tuchao.modules.main.market.bean.OrderBean;
import com.selnora.tuchao.modules.main.market.bean.OrderShopList;
import com.selnora.tuchao.modules.main.market.new_classify.activity.MyEvaluateActivity;
import com.selnora.tuchao.modules.main.market.new_classify.activity.OrderDetailyActivity;
import com.selnora.tuchao.modules.main.market.new_classify.activity.PayOrderActivity;

import java.util.ArrayList;
import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjImageView;
import ycw.base.util.JsonUtils;

/**
 * Class description: 我的订单列表适配器
 */
public class OrderAdapter extends BaseAdapter {

    /**
     * Rows read entries from this list by position. appendShops adds to this same list object.
     */
    private List<OrderShopList> shops;
    private Context context;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    public void setShops(List<OrderShopList> shops) {
        this.shops = shops;
        this.notifyDataSetChanged();
    }

    /**
     * Creates an empty list if none was set, then adds the new page in place. The argument must
     * not be null, because addAll reads it.
     */
    public void appendShops(List<OrderShopList> shops) {
        if (this.shops == null) {
            this.shops = new ArrayList<>();
        }
        this.shops.addAll(shops);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 until a list is set, so getView never runs on a null list.
        return (shops == null) ? 0 : shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflates a row and builds its holder once, then on every call rebinds the shop order,
     * restyles the row by status and replaces all three click listeners. This way a recycled row
     * never keeps another order's text, styling or actions.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order_list, null);
            holder = new OrderViewHolder();
            holder.shopImage = (AdjImageView) convertView.findViewById(R.id.img_shop);
            holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
            holder.goodList = (ListView) convertView.findViewById(R.id.lv_good);
            // The nested goods list is made non-focusable, non-clickable and disabled, so it does
            // not handle touches itself. Taps are left to the row's root layout listener.
            holder.goodList.setFocusable(false);
            holder.goodList.setClickable(false);
            holder.goodList.setPressed(false);
            holder.goodList.setEnabled(false);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);
            holder.totalText = (TextView) convertView.findViewById(R.id.tv_total);
            holder.firstLabel = (TextView) convertView.findViewById(R.id.tv1);
            holder.secondLabel = (TextView) convertView.findViewById(R.id.tv2);
            holder.carriageText = (TextView) convertView.findViewById(R.id.tv_carriage);
            holder.operationsLayout = convertView.findViewById(R.id.ll_ops);
            holder.leftButton = (Button) convertView.findViewById(R.id.btn_left);
            holder.rightButton = (Button) convertView.findViewById(R.id.btn_right);
            holder.divider = convertView.findViewById(R.id.divide);
            holder.rootLayout=(LinearLayout)convertView.findViewById(R.id.root);
            holder.shopRootLayout=(RelativeLayout)convertView.findViewById(R.id.shop_root);
            // Each row owns one goods adapter, created with the row and reused when the row is
            // recycled. Only its items change per bind.
            holder.goodsAdapter = new OrderGoodListAdapter(context);
            holder.goodList.setAdapter(holder.goodsAdapter);
            convertView.setTag(holder);
        }
        holder = (OrderViewHolder) convertView.getTag();
        final OrderShopList shop = (OrderShopList) getItem(position);
        // Points the nested list at this shop order's order lines.
        holder.goodsAdapter.setItems(shop.getOrderDetailList());
        holder.goodList.setDivider(null);
        // Every row shows the launcher icon as the shop image, whatever the shop.
        holder.shopImage.setImage(R.drawable.ic_launcher);
        holder.shopName.setText(shop.getShopName());

        // Statuses 8 and 9, both shown as 已取消, grey out the total and its two labels. Every other
        // status, including 11, sets them dark again, which a recycled row needs.
        if (shop.getStatus() != 8 && shop.getStatus() != 9) {
            holder.firstLabel.setTextColor(Color.parseColor("#333333"));
            holder.secondLabel.setTextColor(Color.parseColor("#333333"));
            holder.totalText.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.firstLabel.setTextColor(Color.parseColor("#aaaaaa"));
            holder.secondLabel.setTextColor(Color.parseColor("#aaaaaa"));
            holder.totalText.setTextColor(Color.parseColor("#aaaaaa"));
        }

        holder.totalText.setText(shop.getBillAmount());
        //给底部两个button传值
        holder.leftButton.setTag(holder);
        holder.rightButton.setTag(holder);
        holder.shop = shop;
        // Hides the divider on the last row only. For example, with 4 orders only position 3 has
        // no divider.
        if (position == shops.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Captured as a final local so the click listeners below, which are replaced on every
        // bind, act on the status of the order this row now shows.
        final Integer status = shop.getStatus();
        // 1 means unpaid (cancel and pay). 2 and 3 mean awaiting shipment (contact shop only). 4
        // and 5 mean awaiting receipt (contact shop and confirm receipt). 6 means awaiting review
        // (review only). 7 means completed, 8 and 9 cancelled, and 11 closed. Any other value
        // gives a blank label. For 7, 8, 9, 11 and the default, both buttons are hidden.
        switch (status) {
            case 1:
                holder.stateText.setText("待付款");
                holder.stateText.setTextColor(Color.parseColor("#F1502B"));
                holder.leftButton.setVisibility(View.VISIBLE);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.leftButton.setText("取消订单");
                // Only status 1 uses the bordered background with white text. Every other branch
                // sets the yellow background and dark text again, because the row may be recycled
                // from a status-1 order.
                holder.rightButton.setBackground(context.getResources().getDrawable(R.drawable.bg_round_border));
                holder.rightButton.setTextColor(Color.parseColor("#ffffff"));
                holder.rightButton.setText("付款");
                break;
            case 2:
            case 3:
                holder.rightButton.setBackground(context.getResources().getDrawable(R.drawable.bg_round_yellow));
                holder.stateText.setText("待发货");
                holder.stateText.setTextColor(Color.parseColor("#25ae5f"));
                holder.leftButton.setVisibility(View.VISIBLE);
                holder.rightButton.setVisibility(View.GONE);
                holder.rightButton.setTextColor(Color.parseColor("#333333"));
                holder.leftButton.setText("联系商家");
                break;
            case 4:
            case 5:
                holder.rightButton.setBackground(context.getResources().getDrawable(R.drawable.bg_round_yellow));
                holder.stateText.setText("待收货");
                holder.stateText.setTextColor(Color.parseColor("#25ae5f"));
                holder.leftButton.setVisibility(View.VISIBLE);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.leftButton.setText("联系商家");
                holder.rightButton.setTextColor(Color.parseColor("#333333"));
                holder.rightButton.setText("确认收货");
                break;
            case 6:
                holder.rightButton.setBackground(context.getResources().getDrawable(R.drawable.bg_round_yellow));
                holder.stateText.setText("待评价");
                holder.stateText.setTextColor(Color.parseColor("#25ae5f"));
                holder.leftButton.setVisibility(View.GONE);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.rightButton.setTextColor(Color.parseColor("#333333"));
                holder.rightButton.setText("评价");
                break;
            case 7:
                holder.rightButton.setBackground(context.getResources().getDrawable(R.drawable.bg_round_yellow));
                holder.stateText.setText("已完成");
                holder.stateText.setTextColor(Color.parseColor("#333333"));
                holder.rightButton.setTextColor(Color.parseColor("#333333"));
                holder.leftButton.setVisibility(View.GONE);
                holder.rightButton.setVisibility(View.GONE);
                // Hidden buttons also have their text cleared, so nothing from a previous order
                // remains on them.
                holder.leftButton.setText("");
                holder.rightButton.setText("");
                break;
            case 8:
                holder.rightButton.setBackground(context.getResources().getDrawable(R.drawable.bg_round_yellow));
                holder.stateText.setText("已取消");
                holder.stateText.setTextColor(Color.parseColor("#aaaaaa"));
                holder.rightButton.setTextColor(Color.parseColor("#333333"));
                holder.leftButton.setVisibility(View.GONE);
                holder.rightButton.setVisibility(View.GONE);
                holder.leftButton.setText("");
                holder.rightButton.setText("");
                break;
            case 9:
                holder.rightButton.setBackground(context.getResources().getDrawable(R.drawable.bg_round_yellow));
                holder.stateText.setText("已取消");
                holder.stateText.setTextColor(Color.parseColor("#aaaaaa"));
                holder.leftButton.setVisibility(View.GONE);
                holder.rightButton.setVisibility(View.GONE);
                holder.rightButton.setTextColor(Color.parseColor("#333333"));
                holder.leftButton.setText("");
                holder.rightButton.setText("");
                break;
            case 11:
                holder.rightButton.setBackground(context.getResources().getDrawable(R.drawable.bg_round_yellow));
                holder.stateText.setText("交易关闭");
                holder.stateText.setTextColor(Color.parseColor("#aaaaaa"));
                holder.leftButton.setVisibility(View.GONE);
                holder.rightButton.setVisibility(View.GONE);
                holder.rightButton.setTextColor(Color.parseColor("#333333"));
                holder.leftButton.setText("");
                holder.rightButton.setText("");
                break;
            default:
                holder.rightButton.setBackground(context.getResources().getDrawable(R.drawable.bg_round_yellow));
                holder.stateText.setText("");
                holder.leftButton.setVisibility(View.GONE);
                holder.rightButton.setTextColor(Color.parseColor("#333333"));
                holder.rightButton.setVisibility(View.GONE);
                holder.leftButton.setText("");
                holder.rightButton.setText("");
                break;
        }

        //取消订单或联系商家
        holder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Status 1 cancels the order through OrderActions. Statuses 2 to 5 call the shop
                // for this order.
                switch (status) {
                    case 1:
                        //取消订单
                        OrderActions.cancelOrder(context, shop.getOrderId(), new NotifyListener() {
                            @Override
                            public void onNotify(Object response, Object extra) {
                            }
                        });
                        break;
                    case 2:
                    case 3:
                        //联系商家
                        OrderActions.callShop(context,shop);
                        break;
                    case 4:
                    case 5:
                        //联系商家
                        OrderActions.callShop(context,shop);
                        break;
                }
            }
        });

        //付款|收货|评价
        holder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 1:
                        //付款
                        OrderBean order=new OrderBean();
                        order.setTotalPrice(shop.getBillAmount());
                        List<OrderBean.ShopOrderDTOBean> shopOrdderDTOs=new ArrayList<>();
                        OrderBean.ShopOrderDTOBean shopOrderDTO=new OrderBean.ShopOrderDTOBean();
                        shopOrderDTO.setOrderId(shop.getOrderId());
                        shopOrdderDTOs.add(shopOrderDTO);
                        order.setShopOrderDTO(shopOrdderDTOs);
                        String payOrder= JsonUtils.toJson(order);
                        Intent payIntent=new Intent(context, PayOrderActivity.class);
                        payIntent.putExtra("payOrder",payOrder);
                        context.startActivity(payIntent);
                        break;
                    case 4:
                    case 5:
                        //收货
                        OrderActions.receiveShopOrder(context,shop);
                        break;
                    case 6:
                        //评价
                        Intent intent=new Intent(context, MyEvaluateActivity.class);
                        intent.putExtra("order_id",shop.getOrderId());
                        context.startActivity(intent);
                        break;

                }
            }
        });

        // Tapping anywhere on the row opens the order detail screen with this order's id, whatever
        // the status.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent=new Intent(context, OrderDetailyActivity.class);
                intent.putExtra("order_id",shop.getOrderId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * Holds the row's views and its own goods adapter, so recycled rows skip the view lookups and
     * the adapter creation.
     */
    private class OrderViewHolder {
        AdjImageView shopImage;
        TextView shopName;
        ListView goodList;
        TextView stateText;
        TextView totalText;
        TextView firstLabel;
        TextView secondLabel;
        TextView carriageText;
        View operationsLayout;
        Button leftButton;
        Button rightButton;
        View divider;
        OrderGoodListAdapter goodsAdapter;
        OrderShopList shop;
        LinearLayout rootLayout;
        RelativeLayout shopRootLayout;
    }

}
