/*
 * Lists the goods of a subject in a BaseAdapter, with an image, the name, the current and original
 * prices and an add-to-cart icon on each row. Row views are recycled through a SubjectHolder kept
 * in the view tag, and every bind sets fresh click listeners that capture that row's item. Tapping
 * a row opens MarketShopDetailActivity with the good's itemId. Tapping the icon asks CartManager
 * to add the good's sku. The icon's position is reported on success, and each new cart count goes
 * to the view set by setCartAnimator. updateShops replaces the goods and the icon mode together.
 */
package com.selnora.tuchao.modules.main.market.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.market.activity.MarketShopDetailActivity;
import com.selnora.tuchao.modules.main.market.bean.FoodDetail;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;
import com.selnora.tuchao.modules.main.market.callback.RecommendFoodContracts;
import com.selnora.tuchao.modules.main.market.cart.CartManager;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.MidLinedTextView;

/**
 * 专题商品列表的adapter
 */
public class SubjectAdapter extends BaseAdapter {
    /**
     * Empty until updateShops runs, so getCount works before the first update.
     */
    private List<FoodDetail> shops = new ArrayList<>();
    private Context context;
    /**
     * Receives showLocation after a successful add and showQuantity on each count change. It must
     * be set before an icon is tapped, because both calls are made without a null check.
     */
    private RecommendFoodContracts.RecommendFoodView cartAnimator;
    int mode;

    public void setCartAnimator(RecommendFoodContracts.RecommendFoodView target) {
        this.cartAnimator = target;
    }

    public SubjectAdapter(Context context) {
        this.context = context;
    }

    /**
     * The mode is unboxed into the int field, so it must not be null. The new mode applies to
     * every row on the refresh that follows.
     */
    public void updateShops(List<FoodDetail> shops, Integer mode) {
        this.shops = shops;
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int i) {
        return shops.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_market_subject_shop, null);
            SubjectHolder holder = new SubjectHolder();
            holder.imageView = (AdjImageView) view.findViewById(R.id.shop_img);
            holder.nameView = (TextView) view.findViewById(R.id.shop_name);
            holder.curPriceView = (TextView) view.findViewById(R.id.tv_cur_price_z);
            holder.oriPriceView = (MidLinedTextView) view.findViewById(R.id.tv_ori_price);
            holder.rootLayout = (RelativeLayout) view.findViewById(R.id.subject_root);
            holder.cartIcon = (AdjImageView) view.findViewById(R.id.add_cart_img);

            view.setTag(holder);
        }

        // Everything below runs on each bind. tag and item are final so that the handlers created
        // here keep this row's views and data.
        final SubjectHolder tag = (SubjectHolder)view.getTag();
        final FoodDetail item = (FoodDetail) getItem(i);
        tag.imageView.setImage(item.getImg());
        tag.nameView.setText(item.getName());
        String oriPrice = item.getOriginalPrice();
        String salePrice = item.getSalePrice();
        // Null-safe equality. For example, original 15.00 with sale 12.00 shows 12.00 as current
        // and keeps 15.00 visible, while equal prices show one value and hide the original-price
        // view.
        boolean pricesEquals = TextUtils.equals(oriPrice, salePrice);
        tag.curPriceView.setText(pricesEquals?oriPrice:salePrice);

        tag.oriPriceView.setText(oriPrice);
        tag.oriPriceView.setVisibility(pricesEquals?View.GONE:View.VISIBLE);

        // Mode 0 picks the gray cart drawable and any other value picks icon_item_shop_car; the
        // add action does not depend on it.
        if (mode == 0) {
            tag.cartIcon.setImage(R.drawable.icon_shop_gray);
        } else {
            tag.cartIcon.setImage(R.drawable.icon_item_shop_car);
        }
        tag.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startActivityWithExtras(context, MarketShopDetailActivity.class,
                        new UrlParams().put("itemId", item.getItemId()));
            }
        });

        tag.cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's window coordinates are read at tap time and captured for the success
                // callback.
                final Point point = new Point();
                int[] t = new int[2];
                tag.cartIcon.getLocationInWindow(t);
                point.set(t[0], t[1]);
                // Passes the sku with the fixed values 1 and 0. Unlike ShopAdapter, this callback
                // also forwards onCountChanged, so the cart count shown by the target is updated.
                CartManager.addToCart(context, item.getSkuId(), Long.valueOf(1L), Integer.valueOf(0), new CartManager.CartCallback() {
                    @Override
                    public void onAddResult(boolean success) {
                        if (success) {
                            cartAnimator.showLocation(point);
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
                        cartAnimator.showQuantity(count);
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

        return view;
    }

    /**
     * Views looked up once per inflated row and reused on every later bind of that view.
     */
    class SubjectHolder {
        AdjImageView imageView;
        TextView nameView;
        TextView curPriceView;
        MidLinedTextView oriPriceView;
        RelativeLayout rootLayout;
        AdjImageView cartIcon;
    }

}
