/*
 * Exercises CartManager, CartSelection and AppCommand's delivery text with goods built from JSON
 * by good(). All of them belong to the cartable shop 9, whose starting amount is 30. The first
 * test clears that shop, adds goods until they are refused, and then selects and removes them, so
 * its steps depend on their order.
 */
package com.selnora.tuchao.cart;

import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ycw.base.ui.HtmlTextView;
import ycw.base.util.JsonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The local cart: goods are added up to their stock and hot cap, counted, priced, selected per
 * shop and removed; the delivery text tells what is missing to the starting amount.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Builds a good priced 10, capped at 3, with none sold yet, belonging to shop 9 whose delivery
     * begins at 30. The more argument splices in extra fields, such as the hot tag.
     */
    private static GoodInfo good(long id, String more) {
        return JsonUtils.fromJson("{\"id\":" + id + ",\"team_price\":10,\"max_number\":3,\"now_number\":0" + more
                + ",\"partner\":{\"id\":9,\"cartable\":1,\"delivery_begin_money\":30}}", GoodInfo.class);
    }

    @Test
    public void goodsAreAddedCountedSelectedAndRemoved() {
        // Empties shop 9 first, so that counts left by another test do not carry over.
        CartManager.removeShopGoodsById(9, true);
        GoodInfo rice = good(1, "");
        GoodInfo hot = good(2, ",\"tag\":1");
        assertEquals(0, CartManager.addOneGood(rice));
        assertEquals(0, CartManager.addOneGood(rice));
        assertEquals(0, CartManager.addOneGood(hot));
        // The second add of the hot-tagged good returns 1, not 0, so it stops at one, while rice
        // goes on.
        assertEquals(1, CartManager.addOneGood(hot));
        assertEquals(0, CartManager.addOneGood(rice));
        // The fourth rice add returns 2: max_number 3 has been reached, and the count stays 3.
        assertEquals(2, CartManager.addOneGood(rice));
        assertEquals(3, CartManager.getGoodNum(rice));
        // Three rice and one hot good at 10 each give 40.
        assertEquals(40f, CartManager.getTotalPrice(rice.getShopBriefInfo(), true), 0.001);

        CartSelection.toggleGood(9, 1);
        // After good 1 is toggled the shop reads as not selected; after good 2 is toggled it reads
        // as selected.
        assertFalse(CartSelection.isShopSelected(9));
        CartSelection.toggleGood(9, 2);
        assertTrue(CartSelection.isShopSelected(9));
        CartManager.removeGoodById(1);
        assertEquals(0, CartManager.getGoodNum(rice));
        // With rice removed, only the hot good's 10 is left.
        assertEquals(10f, CartManager.getTotalPrice(rice.getShopBriefInfo(), true), 0.001);
    }

    @Test
    public void theDeliveryTextTellsWhatIsMissing() {
        ShopBriefInfo shop = good(1, "").getShopBriefInfo();
        HtmlTextView text = new HtmlTextView(RuntimeEnvironment.getApplication());
        assertTrue(AppCommand.showDeliveryFee(RuntimeEnvironment.getApplication(), true, text, null,
                12f, AppCommand.getShopDeliveryBeginMoney(shop), 5f, 100000f));
        // The sum of 12 is 18 short of the shop's starting amount of 30, so the text asks for
        // 18.00 more.
        assertEquals("差￥18.00起送", text.getText().toString());
    }
}
