/*
 * Holds the shopping cart in memory as one static list of shops, each with its own list of cart
 * goods, and offers static queries and edits on it. Edits go through updateGoodNum, setGoodNum and
 * the remove methods. These match shops and goods by id and drop a shop once its goods run out. A
 * good counts as valid only when its shop is cartable and the good is not a tag group,
 * new-user-only or pre-sale item, and most queries split goods by that test. updateGoodNum moves
 * the touched shop to the end of the list, and getValidCartShops reverses the order so that shop
 * comes first.
 */
package com.selnora.tuchao.cart;

import com.selnora.tuchao.storage.entity.CartGoodInfo;
import com.selnora.tuchao.storage.entity.CartShopInfo;
import com.selnora.tuchao.storage.entity.GoodDetailInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CartManager {


    /**
     * Shared by every method here and read by CartSelection only through the public queries; order
     * matters, since the last shop is the most recently updated one.
     */
    private static List<CartShopInfo> cartShops = new ArrayList<>();

    /**
     * Builds new shop wrappers that hold only the valid goods, drops shops left with none, then
     * reverses the list. Returns null only when the cart holds no shops; otherwise it returns a
     * list, possibly empty. The goods in the wrappers are the same objects as in the cart, so
     * editing them edits the cart.
     */
    public static List<CartShopInfo> getValidCartShops() {
        List<CartShopInfo> res = null;
        if(cartShops != null && cartShops.size() > 0){
            res = new ArrayList<>();
            for(CartShopInfo shop: cartShops){
                if(shop.getLstGoods() != null && shop.getLstGoods().size() > 0){
                    // Relies on a new CartShopInfo exposing a goods list to add to.
                    CartShopInfo tmp = new CartShopInfo();
                    tmp.setShopInfo(shop.getShopInfo());
                    for(CartGoodInfo good: shop.getLstGoods()){
                        if(isCartGoodValid(good, shop.getShopInfo())){
                            tmp.getLstGoods().add(good);
                        }
                    }
                    if(tmp.getLstGoods().size() > 0){
                        res.add(tmp);
                    }
                }
            }
            // Shops touched by updateGoodNum are appended at the end, so reversing puts them at
            // the top.
            Collections.reverse(res);
        }
        return res;
    }

    /**
     * Repeats the valid-shop filter, then puts each shop's goods into a new list inside a new
     * wrapper. The good objects are shared with the cart; only the lists and wrappers are new.
     * Returns null exactly when getValidCartShops does.
     */
    public static List<CartShopInfo> getCartShopsCopy() {
        List<CartShopInfo> shops = getValidCartShops();
        List<CartShopInfo> res = null;
        if(shops == null){ return null; }
        res = new ArrayList<>();
        for(CartShopInfo shop: shops){
            List<CartGoodInfo> tmpGoods = new ArrayList<>();
            CartShopInfo tmpShop = new CartShopInfo();
            for(int i=0; i<shop.getLstGoods().size(); i++){
                CartGoodInfo g = shop.getLstGoods().get(i);
                tmpGoods.add(g);
            }
            if(tmpGoods.size() > 0){
                tmpShop.setLstGoods(tmpGoods);
                tmpShop.setShopInfo(shop.getShopInfo());
                res.add(tmpShop);
            }
        }
        return res;
    }



    public static List<CartGoodInfo> getUnavailableGoods() {
        return null;
    }

    /**
     * Only the argument's id is used; validity is judged against the shop info stored in the cart,
     * so a caller can pass a bare brief holding just an id. Returns an empty list, never null,
     * when the shop is absent.
     */
    public static List<CartGoodInfo> getCartableGoodsOfShop(ShopBriefInfo shop) {
        List<CartGoodInfo> res = new ArrayList<>();
        for(CartShopInfo cartShop: cartShops){
            if(cartShop.getShopInfo().getId() == shop.getId()){
                for(CartGoodInfo info: cartShop.getLstGoods()){
                    if(isCartGoodValid(info, cartShop.getShopInfo())){
                        res.add(info);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Adds up quantities, not lines: valid goods of 2 and 3 units give 5, and invalid goods are
     * left out.
     */
    public static int getTotalCount() {
        int c = 0;
        List<CartShopInfo> shops = getValidCartShops();
        if(shops != null) {
            for (CartShopInfo shop : shops) {
                for (CartGoodInfo good : shop.getLstGoods()) {
                    c = c + good.getNum();
                }
            }
        }
        return c;
    }

    /**
     * 获取可用/不可用商品总价
     * @param shop 店铺
     * @param isAvailable 是否是可用商品
     * @return 总价
     */
    public static float getTotalPrice(ShopBriefInfo shop, boolean isAvailable) {
        // Validity is judged with the passed shop rather than the stored one, so the caller's
        // cartable flag decides which goods are summed. Example: 2 units at 9.5 plus 1 unit at 3
        // give 22 when both match the filter. Only the first shop with the id is summed.
        float sum = 0;
        if(cartShops == null || shop == null) return sum;//购物车没东西呢
        for(CartShopInfo s: cartShops){// 找到商铺
            if(s.getShopInfo().getId() == shop.getId()){//该店的所有商品
                for(CartGoodInfo good: s.getLstGoods()){
                    //按可用/不可用筛选，算钱
                    if((isAvailable && isCartGoodValid(good, shop)) || (!isAvailable && !isCartGoodValid(good, shop))){
                        float value = good.getGoodInfo().getCurPrice();
                        sum = sum + good.getNum() * value;
                    }
                }
                break;
            }
        }
        return sum;
    }


    /**
     * 增加购物车内商品数量
     * @param good 商品
     * @return 数据字段
     * 0：成功，
     * 1：超出上限，
     * 2：超出库存
     */
    public static int increaseGoodNum(GoodDetailInfo good){
        // Stock is checked before the hot cap. With 10 in total, 7 sold and 3 already in the cart,
        // 3 >= 3 gives status 2. A hot good with cap 2 and 2 in the cart gives status 1. In both
        // cases the cart is left unchanged.
        int statusCode = 0;
        int curNum = getGoodNum(good.getGoodInfo());
        if(curNum >= good.getGoodInfo().getTotalNum() - good.getGoodInfo().getSoldNum()){
            statusCode = 2;
        }else {
            if (good.getGoodInfo().isHot()) {
                int cap = good.getGoodInfo().getCap();// 购物车的最大值
                if (cap > curNum) {// 购物车里还能放的下。
                    curNum += 1;
                    // Writes through updateGoodNum, which also moves the shop to the front and may
                    // drop other unsuitable goods of the same shop.
                    updateGoodNum(good, curNum);
                } else {
                    statusCode = 1;
                    // 购物车达到上限
                }
            } else {
                // 普通商品，数量+1
                curNum += 1;
                updateGoodNum(good, curNum);
            }
        }
        return statusCode;
    }

    /**
     * 增加一个商品
     * @param good 商品
     * @return  0：成功，
     * 1：超出上限，
     * 2：超出库存
     */
    public static int addOneGood(GoodInfo good) {
        // Wraps a plain GoodInfo in a detail object so the same limit checks and update path
        // apply.
        GoodDetailInfo tmpGood = new GoodDetailInfo();
        tmpGood.setGoodInfo(good);
        return increaseGoodNum(tmpGood);
    }

    /**
     * Edits only a shop already in the cart, matched by the good's shop brief id; nothing happens
     * when that shop is absent. A positive num sets the quantity. Any other num removes the line
     * but keeps the shop even if it becomes empty. A good not found is appended with the given
     * num.
     */
    public static void setGoodNum(GoodInfo good, int num) {
        for(CartShopInfo shop : cartShops){
            if(good.getShopBriefInfo().getId() == shop.getShopInfo().getId()){
                Iterator<CartGoodInfo> iterator = shop.getLstGoods().iterator();
                boolean hasGood = false;
                while(iterator.hasNext()){
                    CartGoodInfo info = iterator.next();
                    if(info.getGoodInfo().getId() == good.getId()){
                        hasGood = true;
                        if(num > 0){
                            info.setNum(num);
                        }else{
                            // Removing through the list rather than the iterator works here only
                            // because the loop breaks right after.
                            shop.getLstGoods().remove(info);
                        }
                        break;
                    }
                }
                if(!hasGood){
                    CartGoodInfo info = new CartGoodInfo();
                    info.setGoodInfo(good);
                    info.setNum(num);
                    shop.getLstGoods().add(info);
                }
                break;
            }
        }
    }

    /**
     * Sets a good's quantity, creating the shop entry or the good line as needed, and matches the
     * shop by the good's shop id. A num of zero or less deletes an existing line and returns at
     * once, which skips the reordering and cleanup below.
     */
    public static void updateGoodNum(GoodDetailInfo good, int num){
        GoodInfo info = good.getGoodInfo();
        boolean hasShop = false;
        Iterator<CartShopInfo> itr = cartShops.iterator();
        while(itr.hasNext()){
            CartShopInfo s = itr.next();
            if(info.getShopId() == s.getShopInfo().getId()){
                hasShop = true;
                // 更改购物车已有商品数量
                Iterator<CartGoodInfo> g = s.getLstGoods().iterator();
                boolean hasGood = false;
                while(g.hasNext()){
                    CartGoodInfo n = g.next();
                    if(n.getGoodInfo().getId() == info.getId()){
                        hasGood = true;
                        if(num > 0) {
                            n.setNum(num);
                        }else{
                            s.getLstGoods().remove(n);
                            return;
                        }
                        break;
                    }
                }
                if(!hasGood){
                    // 购物车内该商品不存在
                    CartGoodInfo newCartInfo = new CartGoodInfo();
                    newCartInfo.setGoodInfo(info);
                    newCartInfo.setNum(num);
                    s.getLstGoods().add(newCartInfo);
                }
                break;
            }
        }

        // A new shop is built from the good's shop brief and appended, which already makes it the
        // latest.
        if(!hasShop){
            CartShopInfo s = new CartShopInfo();
            CartGoodInfo newCartInfo = new CartGoodInfo();
            newCartInfo.setGoodInfo(info);
            newCartInfo.setNum(num);
            s.setShopInfo(info.getShopBriefInfo());
            s.getLstGoods().add(newCartInfo);
            cartShops.add(s);
        }else{
            // 将该商铺放在最前面
            CartShopInfo topS = null;
            // Takes the last shop with the id, then re-appends it so getValidCartShops lists this
            // shop first.
            for( CartShopInfo s : cartShops) {
                if (s.getShopInfo().getId() == info.getShopId()) {
                    topS = s;
                }
            }
            // remove 这个
            if(cartShops.remove(topS)){
                cartShops.add(topS);
            }
        }

        // 添加不适合加入购物车的商品时，移除同店其他不适合加入购物车的商品
        if(num > 0) {
            // Runs only for positive quantities; removals never trigger the cleanup of other
            // goods.
            removeOtherGoodsInShop(good);
        }
    }
    /**
     * 移除购物车内某家店的商品
     * @param shopId 店铺ID
     * @param isAvailable 是否是可用商品
     */
    public static void removeShopGoodsById(long shopId, boolean isAvailable){
        // Deletes either the valid or the invalid goods of the first shop with the id, going
        // through the iterator, and drops the shop once it is empty. The break right after keeps
        // the outer loop from continuing over the changed list.
        for(CartShopInfo s: cartShops){
            if(s.getShopInfo().getId() == shopId){
                //店铺ID
                Iterator<CartGoodInfo> itr = s.getLstGoods().iterator();
                while(itr.hasNext()){
                    CartGoodInfo info = itr.next();
                    if((isAvailable && isCartGoodValid(info,s.getShopInfo()))
                            ||(!isAvailable && !isCartGoodValid(info, s.getShopInfo()))){
                        itr.remove();
                    }
                }
                // 该店的所有商品都被删去了！
                if(s.getLstGoods().size() <= 0){
                    cartShops.remove(s);
                }
                break;
            }
        }
    }
    /**
     * 移除购物车内某家店的商品
     * @param shop 店铺
     * @param available 是否是可用商品
     */
    public static void removeShopGoods(ShopBriefInfo shop, boolean available) {
        removeShopGoodsById(shop.getId(), available);
    }

    /**
     * 移除购物车内指定id的商品
     * @param goodId id
     */
    public static void removeGoodById(long goodId){
        // Wraps the id in a one-element list so single and bulk removal share one path.
        List<Long> ids = new ArrayList<>();
        ids.add(goodId);
        removeGoodsByIds(ids);
    }

    /**
     * 移除购物车内指定id的商品
     */
    public static void removeGood(CartGoodInfo good){
        removeGoodById(good.getGoodInfo().getId());
    }
    /**
     * 移除购物车内指定id的商品
     */
    public static void removeGoodsByIds(List<Long> ids){
        // A null list does nothing. Each id is removed from every shop, not only the first match.
        // Any shop left empty is dropped, including one that was already empty. Removal goes
        // through the iterators so scanning can continue, and repeated ids are harmless because a
        // second pass finds nothing.
        if(ids == null) return;
        for(long goodId: ids) {
            Iterator<CartShopInfo> itr = cartShops.iterator();
            while (itr.hasNext()) {
                CartShopInfo s = itr.next();
                Iterator<CartGoodInfo> g = s.getLstGoods().iterator();
                while (g.hasNext()) {
                    CartGoodInfo n = g.next();
                    if (n.getGoodInfo().getId() == goodId) {
                        g.remove();// 直接删除指定商品
                    }
                }
                // 该店的所有商品都被删去了
                if (s.getLstGoods().size() <= 0) {
                    itr.remove();
                }
            }
        }
    }

    /**
     * 获取一家店铺不可用的商品
     * @param shop 店铺
     * @return good
     */
    public static CartGoodInfo getFirstInvalidGood(ShopBriefInfo shop) {
        // Returns the first invalid good of the matching shop in stored order, or null when the
        // shop is absent or all its goods are valid.
        for(CartShopInfo s: cartShops){// 找到商铺
            if(s.getShopInfo().getId() == shop.getId()){//该店的第一个不可用商品
                for(CartGoodInfo good: s.getLstGoods()){
                    if(!isCartGoodValid(good, s.getShopInfo())){
                        return good;
                    }
                }
            }
        }


        return null;
    }
    public static int getGoodNum(GoodInfo good){
        // Yields 0 when the shop or good is not in the cart; increaseGoodNum relies on this when a
        // good is first added.
        int res = 0;
        for(CartShopInfo s : cartShops){
            if(good.getShopId() != s.getShopInfo().getId()){
                continue;
            }
            Iterator<CartGoodInfo> iterator = s.getLstGoods().iterator();
            while(iterator.hasNext()){
                CartGoodInfo info = iterator.next();
                if(info.getGoodInfo().getId() == good.getId()){
                    return info.getNum();
                }
            }
        }
        return res;
    }

    public static List<CartGoodInfo> getGoodsForShop(ShopBriefInfo shopBrief, boolean isAvailable) {
        // The valid branch runs only when the brief is cartable and valid goods were asked for.
        // Otherwise the list holds at most one good, the first invalid one. A null brief gives an
        // empty list.
        List<CartGoodInfo> res = new ArrayList<>();
        if(shopBrief != null) {
            // 当前商品可用，则找当前商品可用的
            if (shopBrief.isCartable() && isAvailable) {
                res = getCartableGoodsOfShop(shopBrief);
            } else {
                CartGoodInfo g = getFirstInvalidGood(shopBrief);
                if (g != null) {
                    res.add(g);
                }
            }
        }
        return res;
    }

    /**
     * 判断这个详情比较适合加入购物车
     * @param good 商品
     * @return 是否适合加入购物车
     */
    public static boolean isDetailCartable(GoodDetailInfo good){
        GoodInfo info = good.getGoodInfo();
        boolean res = good.getGoodInfo().getShopBriefInfo().isCartable()
                && !info.isTagGroup()
                && !info.isNewUserOnly()
                && !info.isPreSale();
        return res;
    }

    public static boolean isGoodCartable(GoodInfo info){
        boolean res = info.getShopBriefInfo().isCartable()
                && !info.isTagGroup()
                && !info.isNewUserOnly()
                && !info.isPreSale();
        return res;
    }

    /**
     * 针对GoodInfo的判断适合，加入购物车
     */
    public static boolean checkGoodCartable(GoodInfo info, ShopBriefInfo brief){
        // Takes the shop flag from a separate brief, so removeOtherGoodsInShop can judge other
        // goods by the added good's shop.
        boolean res = brief.isCartable()
                && !info.isTagGroup()
                && !info.isNewUserOnly()
                && !info.isPreSale();
        return res;
    }

    /**
     * 判断这个商品在购物车里是否可用
     *
     * @param good 商品
     * @param shop 所在店铺
     * @return 这个商品适合加入购物车
     */
    private static boolean isCartGoodValid(CartGoodInfo good, ShopBriefInfo shop){
        // A cart line is valid when the given shop is cartable and the good is none of tag group,
        // new-user-only or pre-sale. The same rule is repeated in isDetailCartable, isGoodCartable
        // and checkGoodCartable, which differ only in where the shop flag comes from, so a change
        // to the rule needs all four.
        boolean res = shop.isCartable()
                && !good.getGoodInfo().isTagGroup()
                && !good.getGoodInfo().isNewUserOnly()
                && !good.getGoodInfo().isPreSale();
        return res;
    }

    /**
     * Returns the stored shop info, or null when no shop in the cart has this id.
     */
    public static ShopBriefInfo getShopBrief(long shopId){
        for(CartShopInfo shop: CartManager.cartShops){
            if(shop.getShopInfo().getId() == shopId){
                return shop.getShopInfo();
            }
        }
        return null;
    }

    public static int getGoodStock(CartGoodInfo item) {
        return getAvailableStock(item.getGoodInfo());
    }

    public static int getAvailableStock(GoodInfo item){
        // Example: 10 in total, 4 sold and a hot cap of 3 give 3; a non-hot good gives 6 and
        // ignores the cap.
        int rest = item.getTotalNum() - item.getSoldNum();
        int hotRest = item.getCap();
        if (item.isHot()) {
            return Math.min(rest, hotRest);
        } else {
            return rest;
        }
    }

    /**
     * When the good just added is not cartable, deletes every other good of its shop that fails
     * checkGoodCartable against the added good's shop brief, and keeps the added good. If that
     * brief is not cartable, every other good fails, so the shop is left holding only the new
     * good.
     */
    private static void removeOtherGoodsInShop(GoodDetailInfo info) {
        boolean isCartable = isDetailCartable(info);
        if(!isCartable) {
            for(CartShopInfo cartShop: cartShops){
                if(cartShop.getShopInfo().getId() == info.getGoodInfo().getShopBriefInfo().getId()){
                    if(cartShop.getLstGoods() == null || cartShop.getLstGoods().size() <= 0){
                        break;
                    }
                    Iterator<CartGoodInfo> iterator = cartShop.getLstGoods().iterator();
                    while(iterator.hasNext()){
                        CartGoodInfo g = iterator.next();
                        if(!checkGoodCartable(g.getGoodInfo(), info.getGoodInfo().getShopBriefInfo())) {
                            if (g.getGoodInfo().getId() != info.getGoodInfo().getId()) {
                                iterator.remove();
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    // ---- the names the checkout uses for the members above ----

    public static List<CartGoodInfo> getCartGoods(ShopBriefInfo shop, boolean isAvailable) {
        // Checkout-facing alias for getGoodsForShop.
        return getGoodsForShop(shop, isAvailable);
    }

    /**
     * Writes a cart line's quantity back through setGoodNum, so a quantity of zero or less removes
     * the line.
     */
    public static void updateGood(CartGoodInfo good) {
        setGoodNum(good.getGoodInfo(), good.getNum());
    }
}
