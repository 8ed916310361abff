/*
 * Shows goods in a RecyclerView with a name, an image, the sale and original prices and a cart
 * icon. Tapping a row opens MarketShopDetailActivity with the good's itemId as an extra. Tapping
 * the cart icon records the icon's window position and asks CartManager to add the good's sku.
 * Only a successful add is reported, by handing that position to the MarketHostListener set
 * through setCartAnimator. The mode field picks which cart icon drawable is shown.
 */
package com.selnora.tuchao.modules.main.market.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.market.activity.MarketShopDetailActivity;
import com.selnora.tuchao.modules.main.market.bean.FoodDetail;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;
import com.selnora.tuchao.modules.main.market.callback.MarketHostListener;
import com.selnora.tuchao.modules.main.market.cart.CartManager;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;

/**
 * 商品列表
 * 跳转到商品详情页 {@link MarketShopDetailActivity}
 */
public class ShopAdapter extends RecyclerView.Adapter {
    /**
     * The constructor's list replaces this empty one, and binds and click handlers read it
     * directly by position.
     */
    List<FoodDetail> shops = new ArrayList();
    private Context context;
    /**
     * Must be set before an add succeeds, because onAddResult calls it without a null check. Each
     * new holder keeps its own copy, but the click path reads this field.
     */
    private MarketHostListener cartAnimator;
    /**
     * 0 shows the gray cart icon and any other value shows the icon_item_shop_car drawable; the
     * add action is the same for both. A change takes effect only on later binds.
     */
    private int mode;

    public ShopAdapter(Context context, List<FoodDetail> shops) {
        this.context = context;
        this.shops = shops;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_market_main_shop, parent, false);
        return new ShopHolder(view, this.cartAnimator);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((ShopHolder) holder).nameView.setText(this.shops.get(position).getName());
        String salePrice = this.shops.get(position).getSalePrice();
        String oriPrice = this.shops.get(position).getOriginalPrice();
        // TextUtils.equals is null-safe, so two null prices also count as equal. For example, sale
        // 12.00 with original 15.00 shows 12.00 as current and keeps 15.00 visible, while equal
        // prices of 9.90 show 9.90 once and hide the original-price view.
        boolean pricesEquals = TextUtils.equals(salePrice, oriPrice);
        ((ShopHolder) holder).oriPriceView.setVisibility(pricesEquals?View.GONE:View.VISIBLE);
        ((ShopHolder) holder).curPriceView.setText(pricesEquals?oriPrice:salePrice);
        ((ShopHolder) holder).oriPriceView.setText(oriPrice);
        ((ShopHolder) holder).imageView.setImage(this.shops.get(position).getImg());

        if (mode == 0) {
            ((ShopHolder) holder).cartIcon.setImageResource(R.drawable.icon_shop_gray);
        } else {
            ((ShopHolder) holder).cartIcon.setImageResource(R.drawable.icon_item_shop_car);
        }
        ((ShopHolder) holder).rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; the good itself is read from the list
                // when the row is tapped.
                ActivityLauncher.startActivityWithExtras(context, MarketShopDetailActivity.class,
                        new UrlParams().put("itemId", shops.get(position).getItemId()));
            }
        });

        ((ShopHolder) holder).cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's top-left corner in window coordinates is read at tap time, before the
                // add request, so the success callback gets where the icon was when it was tapped.
                final Point point = new Point();
                int[] t = new int[2];
                ((ShopHolder) holder).cartIcon.getLocationInWindow(t);
                point.set(t[0], t[1]);

                // Passes the good's sku with the fixed values 1 and 0. Of the callbacks, only
                // onAddResult does anything here.
                CartManager.addToCart(context, shops.get(position).getSkuId(), Long.valueOf(1L), Integer.valueOf(0), new CartManager.CartCallback() {
                    @Override
                    public void onAddResult(boolean success) {
                        if (success) {
                            cartAnimator.onLocationChanged(point);
                        }

                    }

                    @Override
                    public void onUpdateResult(boolean success) {
                    }

                    @Override
                    public void onCartLoaded(ShoppingCartResult data) {
                    }

                    @Override
                    public void onCountChanged(int count) {
                    }

                    @Override
                    public void onQueryResult(boolean success) {
                    }

                    @Override
                    public void onFailed(String error) {
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.shops.size();
    }

    public void setCartAnimator(MarketHostListener cartAnimator) {
        this.cartAnimator = cartAnimator;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Holds the row's views, which are looked up once per created holder.
     */
    public static class ShopHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView curPriceView;
        private final TextView oriPriceView;
        private final AdjImageView imageView;
        private final ImageView cartIcon;
        private final RelativeLayout rootLayout;
        private MarketHostListener cartAnimator;

        public ShopHolder(View itemView, MarketHostListener cartAnimator) {
            super(itemView);
            this.cartAnimator = cartAnimator;
            nameView = (TextView) itemView.findViewById(R.id.shop_name);
            curPriceView = (TextView) itemView.findViewById(R.id.tv_cur_price_z);
            oriPriceView = (TextView) itemView.findViewById(R.id.tv_ori_price);
            imageView = (AdjImageView) itemView.findViewById(R.id.shop_img);
            cartIcon = (ImageView) itemView.findViewById(R.id.shop_car);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
        }
    }
}
