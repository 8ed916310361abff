/*
 * Tracks which cart goods and shops are ticked, using two static collections: ticked good ids per
 * shop id, and the ids of shops whose cartable goods are all ticked. It reads the cart only
 * through CartManager queries and changes it only in removeSelectedFromCart. Ticking a good or a
 * shop keeps the shop list in step with the good map. loadSelection rebuilds both from the valid
 * cart and ticks everything.
 */
package com.selnora.tuchao.cart;

import com.selnora.tuchao.storage.entity.CartGoodInfo;
import com.selnora.tuchao.storage.entity.CartShopInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CartSelection {

    // Key: shop id,  Value: good id list
    private static Map<Long, List<Long>> selectedGoodIds = new HashMap<>();
    /**
     * A shop id is kept here once its ticked count reaches its count of cartable goods; toggleGood
     * and refreshShopSelection keep it in step.
     */
    private static List<Long> selectedShopIds = new ArrayList<>();


    /**
     * Flips one good, creating the shop's list on first use, then recomputes the shop tick.
     * Example: with 3 cartable goods and 2 ticked the shop stays unticked, and ticking the third
     * marks it.
     */
    public static void toggleGood(long shopId, long goodId){
        List<Long> goodList = selectedGoodIds.get(shopId);
        if(goodList != null){
            if(goodList.contains(goodId)){
                // goodId is a long, so it boxes to Long and remove works by value, not by index;
                // the same holds for the shop id removals below.
                goodList.remove(goodId);
            }else{
                goodList.add(goodId);
            }
        }else{
            goodList = new ArrayList<>();
            goodList.add(goodId);
            selectedGoodIds.put(shopId, goodList);
        }
        int cartableCnt = getCartableGoodCount(shopId);
        if(cartableCnt > (goodList == null ? 0 : goodList.size())){
            if(selectedShopIds.contains(shopId)){
                selectedShopIds.remove(shopId);
            }
        }else{
            if(!selectedShopIds.contains(shopId)){
                selectedShopIds.add(shopId);
            }
        }
    }

    /**
     * Acts as the shop-level toggle: if none or only some of the shop's cartable goods are ticked,
     * all of them become ticked. If all are ticked, the shop's entry and tick are removed.
     * Example: 2 of 3 ticked becomes 3 of 3, and 3 of 3 becomes none.
     */
    public static void refreshShopSelection(long shopId){
        List<Long> goodList = selectedGoodIds.get(shopId);
        // cartable goods for shop in CartManager.cartShops
        List<Long> allGoodIds = getCartableGoodIds(shopId);
        if(goodList == null){
            if(allGoodIds != null){
                selectedGoodIds.put(shopId, allGoodIds);
                if(!selectedShopIds.contains(shopId)){
                    selectedShopIds.add(shopId);
                }
            }
        }else{
            if(allGoodIds != null){
                int selectedSize = goodList.size();// 已选
                int cartSize = allGoodIds.size();//可选
                if(selectedSize < cartSize){
                    selectedGoodIds.remove(shopId);
                    selectedGoodIds.put(shopId, allGoodIds);
                    if(!selectedShopIds.contains(shopId)){
                        selectedShopIds.add(shopId);
                    }
                }else{
                    selectedGoodIds.remove(shopId);
                    if(selectedShopIds.contains(shopId)){
                        selectedShopIds.remove(shopId);
                    }
                }
            }else{
                // 可用的都被放到已失效商品里了
                selectedGoodIds.remove(shopId);
                if(selectedShopIds.contains(shopId)){
                    selectedShopIds.remove(shopId);
                }
            }
        }
    }


    public static boolean isGoodSelected(long shopId, long goodId){
        boolean res = false;
        List<Long> goodList = selectedGoodIds.get(shopId);
        if(goodList != null){
            res = goodList.contains(goodId);
        }
        return res;
    }

    public static boolean isShopSelected(long shopId){
        return selectedShopIds.contains(shopId);
    }

    /**
     * Starts from empty and ticks every valid good of every valid shop, so the whole cart ends up
     * selected.
     */
    public static void loadSelection(){
        CartSelection.resetState();
        List<CartShopInfo> cartShops = CartManager.getValidCartShops();
        if(cartShops != null) {
            for (CartShopInfo shop : cartShops) {
                if (shop.getLstGoods().size() > 0) {
                    List<Long> goodIds = new ArrayList<>();
                    for (CartGoodInfo good : shop.getLstGoods()) {
                        goodIds.add(good.getGoodInfo().getId());
                    }
                    selectedGoodIds.put(shop.getShopInfo().getId(), goodIds);
                    selectedShopIds.add(shop.getShopInfo().getId());
                }
            }
        }
    }
    public static void clearSelection(){
        selectedGoodIds.clear();
        selectedShopIds.clear();
    }
    /**
     * Compares counts only, and an empty cart counts as all selected.
     */
    public static boolean isAllShopsSelected(){
        List<CartShopInfo> cartShops = CartManager.getValidCartShops();
        if(cartShops == null) return true;
        if(selectedShopIds.size() == cartShops.size()){
            return true;
        }
        return false;
    }

    /**
     * True when the map is empty or every shop's list is empty, as after each good has been
     * unticked.
     */
    public static boolean isNoneSelected(){
        Iterator<Map.Entry<Long, List<Long>>> itr = selectedGoodIds.entrySet().iterator();
        while (itr.hasNext()){
            Map.Entry<Long, List<Long>> entry = itr.next();
            List<Long> value = entry.getValue();
            if(value != null && value.size() > 0){
                return false;
            }
        }
        return true;
    }

    public static List<Long> getAllSelectedGoodIds(){
        List<Long> res = new ArrayList<>();
        Iterator<Map.Entry<Long, List<Long>>> itr = selectedGoodIds.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<Long, List<Long>> entry = itr.next();
            List<Long> value = entry.getValue();
            if (value != null) {
                res.addAll(value);
            }
        }
        return res;
    }

    /**
     * With reload, the selection is first reset to every valid good, so all of them are deleted
     * from the cart. Without it, only what is currently ticked is deleted. The selection itself is
     * not updated after the removal.
     */
    public static void removeSelectedFromCart(boolean reloadSelection){
        if(reloadSelection){
            // 更新当前选择列表。
            CartSelection.loadSelection();
        }
        // 剩余的选中商品即是被选中的
        List<Long> goodIds = CartSelection.getAllSelectedGoodIds();
        if(goodIds != null && goodIds.size() > 0){
            CartManager.removeGoodsByIds(goodIds);
        }
    }


    /**
     * Does the same as clearSelection; loadSelection calls this one.
     */
    public static void resetState(){
        selectedGoodIds.clear();
        selectedShopIds.clear();
    }
    /**
     * The brief carries only the id that matters, because CartManager judges validity with the
     * shop info it stores, so the cartable flag set here does not decide the result.
     */
    private static int getCartableGoodCount(long shopId){
        ShopBriefInfo brief = new ShopBriefInfo();
        brief.setId(shopId);
        brief.setCartable(true);
        List<CartGoodInfo> goods = CartManager.getCartableGoodsOfShop(brief);
        return goods == null ? 0 : goods.size();
    }

    /**
     * Same lookup as getCartableGoodCount, returning the ids in cart order; the result is always a
     * list, empty when the shop has no valid goods.
     */
    private static List<Long> getCartableGoodIds(long shopId){
        ShopBriefInfo brief = new ShopBriefInfo();
        brief.setId(shopId);
        brief.setCartable(true);
        List<CartGoodInfo> goods = CartManager.getCartableGoodsOfShop(brief);
        List<Long> goodIds = new ArrayList<>();
        for(CartGoodInfo g: goods){
            goodIds.add(g.getGoodInfo().getId());
        }
        return goodIds;
    }

}
