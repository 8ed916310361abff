/*
 * Drives the cart widget in the host layout. "showcart" shows it and refreshes its count, and
 * "addtocart" animates an item into it. Tapping the widget reports an analytics event and opens
 * the cart screen. On every resume the badge is cleared and reloaded.
 */
package com.selnora.tuchao.modules.h5.share;

import android.app.Activity;
import android.view.View;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.main.fbi.widget.ShoppingCartWidget;
import com.selnora.tuchao.modules.main.mine.activity.ShoppingCartActivity;

public class ShoppingCartPlugin extends JsPlugin implements View.OnClickListener {

    private ShoppingCartWidget cartWidget;
    private HeightProvider sizeProvider;

    /**
     * The host activity's layout must contain widget_shopping_cart, because the constructor uses
     * it at once.
     */
    public ShoppingCartPlugin(Activity activity) {
        super(activity);
        cartWidget = (ShoppingCartWidget) activity.findViewById(R.id.widget_shopping_cart);
        cartWidget.setOnClickListener(this);
        cartWidget.observeLayout();
    }

    @Override
    public void onResume() {
        // Clears the badge first, then asks the widget to update its count.
        resetBadge();
        refreshBadge();
    }

    @Override
    public void handle(String action, UrlParams params) {
        if ("showcart".equals(action)) {
            cartWidget.setVisible(View.VISIBLE);
            refreshBadge();
        } else if ("addtocart".equals(action)) {
            addToCart(params);
        }
    }

    @Override
    public boolean canHandle(String action) {
        return "showcart".equals(action) || "addtocart".equals(action);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.widget_shopping_cart:
                AnalyticsHelper.reportEvent(activity, "kUMHomeShoppingCart");
                ActivityLauncher.startActivity(activity, ShoppingCartActivity.class);
                break;
            default:
                break;
        }
    }


    private void refreshBadge() {
        cartWidget.updateCartNum();
    }

    private void resetBadge() {
        cartWidget.reset();
    }

    //添加物品到购物车
    private void addToCart(UrlParams params) {
        // Nothing happens without a height provider. ExplorerActivity supplies one that returns
        // the top bar's measured height, and that height is passed to AppCommand.flyGoodToCart
        // along with the widget and the params.
        if (sizeProvider != null) {
            AppCommand.flyGoodToCart(activity, cartWidget, sizeProvider.getHeight(), params);
        }
    }

    public void setSizeProvider(HeightProvider sizeProvider) {
        this.sizeProvider = sizeProvider;
    }

    public interface HeightProvider {
        int getHeight();
    }
}
