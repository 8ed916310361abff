/*
 * Callback interface for cart changes at shop level or at single-good level.
 */
package com.selnora.tuchao.cart;

public interface CartChangeListener {

    void onShopChanged(long shopId);

    void onGoodChanged(long shopId, long goodId);

}
