/*
 * Fills a list of cart goods for one cart, where each row shows a selection icon, an image, the
 * name, the discount price and a NumberSetter holding the buy count. Row views are built once and
 * recycled through a CartItemHolder kept in the view tag. Every bind refreshes the holder's item
 * and the tags, so the shared click handlers can read the current item from them. The selected
 * state comes from ShopSelection, looked up by the cart id and the item's shopping cart id, so
 * setCartId must be called before rows are bound. Number events pass through an inner forwarding
 * listener, and icon and row taps go to the select and item listeners.
 */
package com.selnora.tuchao.modules.main.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.cart.CartChangeListener;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartItemResult;
import com.selnora.tuchao.modules.main.market.cart.ShopSelection;

import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.NumberSetter;

/**
 * 购物车商品列表
 */

public class CartAdapter extends BaseAdapter {
    /**
     * Null until setItems runs; getCount treats null as an empty list.
     */
    private List<ShoppingCartItemResult> items;
    private Context context;
    private OnCartItemClickListener itemListener;
    private CartChangeListener selectListener;
    private NumberSetter.OnNumberChangeListener numberListener;
    /**
     * Boxed cart id that is paired with each item's shopping cart id, both for the ShopSelection
     * lookup and for the select listener. It is unboxed on every bind and every icon tap.
     */
    private Long cartId;
    private boolean loaded;

    public CartAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ShoppingCartItemResult> items) {
        loaded = true;
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Listeners are attached here only once per row view. They find the item through tags
            // on each tap, so recycled rows need no new listeners.
            view = LayoutInflater.from(context).inflate(R.layout.item_market_cart_good, null);
            CartItemHolder holder = new CartItemHolder();

            holder.selectIcon = (ImageView) view.findViewById(R.id.iv_select_good);
            holder.spacer = (Space) view.findViewById(R.id.sp3);
            holder.goodImage = (AdjImageView) view.findViewById(R.id.iv_good);
            holder.goodName = (TextView) view.findViewById(R.id.tv_good_name);
            holder.priceView = (TextView) view.findViewById(R.id.tv_price);
            holder.numberSetter = (NumberSetter) view.findViewById(R.id.number_setter);

            holder.numberSetter.setOnNumbnerChangeListener(numberSetterListener);
            holder.numberSetter.setDeletable(true);

            view.setTag(holder);

            holder.selectIcon.setOnClickListener(selectClickListener);
            view.setOnClickListener(rowClickListener);
        }

        // From here on every call, for a new or a recycled view, rebinds the row. holder.item and
        // the two tags must be refreshed here, or taps would report the item that last used this
        // view.
        CartItemHolder holder = (CartItemHolder) view.getTag();
        ShoppingCartItemResult item = (ShoppingCartItemResult) getItem(i);
        holder.item = item;
        // The selected state is not stored on the item; each bind looks it up by the pair (cart
        // id, shopping cart id).
        boolean selected = ShopSelection.isItemSelected(cartId.longValue(), item.getShoppingCartId().longValue());
        holder.selectIcon.setSelected(selected);
        holder.goodName.setText(item.getName());
        // Concatenating with an empty string turns the discount price into text for setText.
        holder.priceView.setText("" + item.getDiscountPrice());
        // Unboxes the buy count for display; the item is also stored as the setter's tag.
        holder.numberSetter.setNumber(item.getBuyCount().intValue());
        holder.numberSetter.setTag(item);
        holder.goodImage.setImage(item.getImg());
        holder.selectIcon.setTag(item);
        return view;
    }

    public void setCartId(Long cartId) {
        this.cartId = cartId;
    }

    public void setItemListener(OnCartItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setSelectListener(CartChangeListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * The forwarding listener reads this field when an event happens, so it can be set before or
     * after rows exist.
     */
    public void setNumberListener(NumberSetter.OnNumberChangeListener numberListener) {
        this.numberListener = numberListener;
    }

    /**
     * Forwards number changes, max-reached and delete requests to the outer listener when one is
     * set.
     */
    private NumberSetter.OnNumberChangeListener numberSetterListener = new NumberSetter.OnNumberChangeListener() {
        @Override
        public void onNumberChanged(Object obj, boolean delete, int number) {
            if (numberListener != null) {
                numberListener.onNumberChanged(obj, delete, number);
            }
        }

        @Override
        public void onDeleteRequested(Object obj) {
            if (numberListener != null) {
                numberListener.onDeleteRequested(obj);
            }
        }

        @Override
        public void onMaxReached(Object obj) {
            if (numberListener != null) {
                numberListener.onMaxReached(obj);
            }
        }
    };

    /**
     * One instance serves every row's select icon, and the icon's tag holds that row's item.
     * selectListener must be set before a tap, because it is called without a null check.
     */
    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ShoppingCartItemResult item = (ShoppingCartItemResult) view.getTag();
            selectListener.onGoodChanged(cartId.longValue(), item.getShoppingCartId().longValue());
        }
    };

    /**
     * One instance serves every row. The row view's tag is the holder, whose item field was set by
     * the latest bind.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CartItemHolder holder = (CartItemHolder) v.getTag();
            itemListener.onItemClick(holder.item);
        }
    };

    private class CartItemHolder {
        ImageView selectIcon;
        Space spacer;
        AdjImageView goodImage;
        TextView goodName;
        TextView priceView;
        NumberSetter numberSetter;
        ShoppingCartItemResult item;
    }

    public interface OnCartItemClickListener {
        void onItemClick(ShoppingCartItemResult item);
    }
}
