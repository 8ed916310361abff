/*
 * Builds the cart footer that lists invalid items and offers a button to clear them all. The list
 * is given through setInvalidItemResultList, which stores it and also hands it to the adapter.
 * When the clear button is pressed, a confirmation dialog opens. On confirm, the shopping-cart ids
 * of the stored items are joined with commas and sent to CartManager.updateCart. The reloaded cart
 * then goes to the CartView set through setListener, so setListener must be called before a clear
 * is confirmed.
 */
package com.selnora.tuchao.modules.main.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.main.market.adapter.InvalidItemAdapter;
import com.selnora.tuchao.modules.main.market.bean.InvalidItemResult;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;
import com.selnora.tuchao.modules.main.market.callback.CartView;
import com.selnora.tuchao.modules.main.market.cart.CartManager;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.NoScrollListView;

/**
 * Description: 购物车的footer
 */
public class InvalidItemFooter extends LinearLayout {

    private Context context;
    private View rootView;
    private TextView clearButton;
    private NoScrollListView listView;
    private InvalidItemAdapter adapter;
    private CartView listener;
    private RelativeLayout titleLayout;

    /**
     * This is the list the confirm handler reads when the user confirms, so it always reflects the
     * most recent call to setInvalidItemResultList.
     */
    List<InvalidItemResult> invalidItems = new ArrayList<InvalidItemResult>();

    public InvalidItemFooter(Context context) {
        super(context);

        initView(context, null);
    }

    public InvalidItemFooter(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    /**
     * Stores the list for the clear action and shows it in the adapter; the title visibility
     * chosen in initView is not recomputed here.
     */
    public void setInvalidItemResultList(List<InvalidItemResult> invalidItems) {
        this.invalidItems = invalidItems;
        adapter.setItems(invalidItems);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflating with this as the parent attaches the layout directly inside the footer.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_cart_footer, this);

        titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        clearButton = (TextView) rootView.findViewById(R.id.invalid_del);
        listView = (NoScrollListView) rootView.findViewById(R.id.listview);

        // Title visibility is decided once, from whatever invalidItems holds at construction time.
        if (invalidItems == null) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }

        adapter = new InvalidItemAdapter(this.context);
        listView.setAdapter(adapter);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first listener runs on the confirm button and the second on the cancel
                // button.
                DialogUtil.showOptionDialog(
                        InvalidItemFooter.this.context,
                        false,
                        "",
                        "确定清空所有失效商品吗？",
                        "清空",
                        "暂不",

                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                // Joins the cart ids with commas and no trailing separator, so ids
                                // 12, 15 and 31 give "12,15,31". An empty list gives an empty
                                // string.
                                StringBuffer sb = new StringBuffer();

                                for (int i = 0; i < invalidItems.size(); i++) {

                                    // The last element is appended without a comma, which keeps
                                    // the separator only between ids.
                                    if(i == (invalidItems.size() - 1)){
                                        sb.append(invalidItems.get(i).getShoppingCartId());
                                    }else {
                                        sb.append(invalidItems.get(i).getShoppingCartId()).append(",");
                                    }
                                }

                                // Of all the callback methods, only onCartLoaded acts; the rest
                                // are empty.
                                CartManager.updateCart(InvalidItemFooter.this.context,sb.toString(), new CartManager.CartCallback() {
                                    @Override
                                    public void onQueryResult(boolean success) {

                                    }

                                    @Override
                                    public void onCartLoaded(ShoppingCartResult result) {


                                        // Passes the refreshed cart to the CartView so the screen
                                        // can be redrawn.
                                        listener.showCart(result);


                                    }

                                    @Override
                                    public void onAddResult(boolean success) {

                                    }

                                    @Override
                                    public void onUpdateResult(boolean success) {

                                    }

                                    @Override
                                    public void onFailed(String reason) {

                                    }

                                    @Override
                                    public void onCountChanged(int newCount) {

                                    }
                                });
                            }
                        },

                        new OnClickListener() {
                            // Cancelling only closes the dialog; the cart is left unchanged.
                            @Override
                            public void onClick(View v) {
                            }
                        });

            }
        });


    }

    /**
     * Receives the reloaded cart after a confirmed clear.
     */
    public void setListener(CartView listener) {
        this.listener = listener;
    }
}
