/*
 * Single-method view contract that receives a whole ShoppingCartResult to display.
 */
package com.selnora.tuchao.modules.main.market.callback;

import com.selnora.tuchao.modules.main.market.bean.ShoppingCartResult;

public interface CartView {
    void showCart(ShoppingCartResult cart);
}
