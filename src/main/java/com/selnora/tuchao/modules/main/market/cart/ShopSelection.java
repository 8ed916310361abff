/*
 * Tracks which cart lines and whole shops are ticked, using two static structures: a map from shop
 * id to selected shoppingCartId values, and a list of shops counted as fully selected. Deciding
 * whether a shop is full compares against the cart CartManager last parsed, so a cart must be
 * loaded before toggling. toggleItem and toggleShop keep the two structures in step, and
 * removeItem is built on both.
 */
package com.selnora.tuchao.modules.main.market.cart;

import android.util.Log;

import com.selnora.tuchao.modules.main.market.bean.ShopAndItemResult;
import com.selnora.tuchao.modules.main.market.bean.ShoppingCartItemResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 功能：管理购物车选中状态
 */
public class ShopSelection {
	/**
	 * A shop missing from the map has nothing selected, but an entry can also remain with an empty
	 * list after its last line is toggled off.
	 */
	private static Map<Long, List<Long>> selectedItemsByShop = new HashMap<>();
	/**
	 * Shops whose every current cart line is selected.
	 */
	private static List<Long> selectedShopIds = new ArrayList<>();

	/**
	 * 判断一个item是否选中
	 *
	 * @param itemId 商品的cartId（其实是shoppingcartid）
	 */
	public static boolean isItemSelected(long shopId, long itemId) {
		boolean result = false;
		List<Long> selection = selectedItemsByShop.get(shopId);
		if (selection != null) {
			result = selection.contains(itemId);
		}
		return result;
	}

	/**
	 * 更新某个商品的选中状态（点击商品操作）
	 *
	 * @param itemId 商品的cartId（其实是shoppingcartid）
	 */
	public static void toggleItem(Long shopId, Long itemId) {
		List<Long> selection = selectedItemsByShop.get(shopId);
		if (selection != null) {
			if (selection.contains(itemId)) {
				selection.remove(itemId);
			} else {
				selection.add(itemId);
			}
		} else {
			// The first selection in a shop creates its list.
			selection = new ArrayList<>();
			selection.add(itemId);
			selectedItemsByShop.put(shopId, selection);
		}
		//如果一个店铺的所有商品都被选中则被选中
		int itemCountOfShop = getItemCountOfShop(shopId);
		// Example: a shop with 3 lines and 2 selected; toggling the third makes the size 3, which
		// is not below 3, so the shop joins selectedShopIds. Toggling a line off removes it again.
		if (itemCountOfShop > (selection == null ? 0 : selection.size())) {
			if (selectedShopIds.contains(shopId)) {
				selectedShopIds.remove(shopId);
			}
		} else {
			if (!selectedShopIds.contains(shopId)) {
				selectedShopIds.add(shopId);
			}
		}

	}

	/**
	 * Drops a deleted cart line from the selection. Call it once the cart is reloaded: a shop
	 * left without lines then loses its entry, so checkout gets no empty shop.
	 */
	public static void removeItem(Long cartId) {
		for (Map.Entry<Long, List<Long>> entry : selectedItemsByShop.entrySet()) {
			if (entry.getValue().contains(cartId)) {
				Long shopId = entry.getKey();
				toggleItem(shopId, cartId);
				// Once the line is gone from the reloaded cart, toggleShop finds an existing entry
				// and no cart ids, so it takes the branch that removes both the entry and the shop
				// mark.
				if (getItemCountOfShop(shopId) == 0) {
					toggleShop(shopId);
				}
				// Stops at the first shop holding cartId, which also ends the iteration right
				// after toggleShop may have removed that map entry.
				return;
			}
		}
	}

	/**
	 * 是否有选中的商品
	 */
	public static boolean hasSelectedItems(long shopId) {
		List<Long> items = selectedItemsByShop.get(shopId);
		return items != null && items.size() > 0;
	}

	public static boolean isShopSelected(long shopId) {
		return selectedShopIds.contains(shopId);
	}

	/**
	 * With no entry, it selects all of the shop's current lines; with fewer selected than the shop
	 * has, it selects all; otherwise it clears the shop. Example: 1 of 3 selected becomes 3 of 3,
	 * and toggling again removes the entry.
	 */
	public static void toggleShop(Long shopId) {
		List<Long> itemIds = selectedItemsByShop.get(shopId);
		List<Long> cartIdsOfShop = getCartIdsOfShop(shopId);
		// The joined id string only feeds the debug log.
		StringBuffer buffer = new StringBuffer();
		for (int j = 0; j < cartIdsOfShop.size(); j++) {
			if (j == cartIdsOfShop.size() - 1) {
				buffer.append(cartIdsOfShop.get(j));
			} else {
				buffer.append(cartIdsOfShop.get(j)).append(",");
			}
		}
		Log.d("devCart", shopId + "这个店铺的商品ids是" + buffer);
		if (itemIds == null) {
			//现在是未选中 -->选中该店铺
			if (cartIdsOfShop != null) {
				Log.d("devCart", "店铺选中成功");
				selectedItemsByShop.put(shopId, cartIdsOfShop);
				if (!selectedShopIds.contains(shopId)) {
					selectedShopIds.add(shopId);
				}
			}
		} else {
			//现在是已经部分选中，需要变成选中/ 已经全部选中，则需变成未选中
			if (cartIdsOfShop != null) {
				if (itemIds.size() < cartIdsOfShop.size()) {
				//全部选中该店铺
				selectedItemsByShop.remove(shopId);
				selectedItemsByShop.put(shopId, cartIdsOfShop);
 				if (!selectedShopIds.contains(shopId)) {
					selectedShopIds.add(shopId);
				}

			} else {
				//取消选中该店铺
				selectedItemsByShop.remove(shopId);
				if (selectedShopIds.contains(shopId)) {
					selectedShopIds.remove(shopId);
				}

			}

			} else {
				//cartIdsOfShop为null，原有的为not null，取消选中
				selectedItemsByShop.remove(shopId);

				if (selectedShopIds.contains(shopId)) {
					selectedShopIds.remove(shopId);
				}
			}
		}
	}

	/**
	 * Builds a new list of the shop's current shoppingCartId values, which is empty when the shop
	 * is not in the cart.
	 */
	private static List<Long> getCartIdsOfShop(Long shopId) {
		List<Long> result = new ArrayList<>();
		List<ShoppingCartItemResult> items = CartManager.getItemsOfShop(shopId);
		for (ShoppingCartItemResult item : items) {
			result.add(item.getShoppingCartId());
		}
		return result;
	}

	public static int getItemCountOfShop(Long shopId) {
		List<ShoppingCartItemResult> items = CartManager.getItemsOfShop(shopId);
		return items == null ? 0 : items.size();
	}

	/**
	 * 全选
	 */
	public static void selectAll() {
		resetSelection();
		List<ShopAndItemResult> shops = CartManager.getShopItems();
		if (shops != null) {
			for (ShopAndItemResult shop : shops) {
				// Shops without lines are skipped, so they never count as selected.
				if (shop.getItemList().size() > 0) {

					List<Long> items = new ArrayList<>();
					for (ShoppingCartItemResult item : shop.getItemList()) {
						items.add(item.getShoppingCartId());
					}
					selectedItemsByShop.put(shop.getShopId(), items);
					selectedShopIds.add(shop.getShopId());
				}
			}
		}
	}

	/**
	 * Flattens every shop's selection into one list, in HashMap iteration order, which is not
	 * fixed.
	 */
	public static List<Long> getSelectedItemIds() {
		List<Long> result = new ArrayList<>();
		Iterator iter = selectedItemsByShop.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Long, List<Long>> entry = (Map.Entry<Long, List<Long>>) iter.next();
			result.addAll(entry.getValue());
		}
		return result;
	}

	/**
	 * Returns the map itself, so changes made by the caller alter the selection.
	 */
	public static Map<Long, List<Long>> getSelectedItemsByShop() {
		return selectedItemsByShop;
	}

	/**
	 * 无条件删除选中的列表数据
	 */
	public static void removeAllSelection() {
		selectedItemsByShop.clear();
		selectedShopIds.clear();
	}

	/**
	 * 判断是否已经全部选中
	 */
	public static boolean isAllSelected() {
		List<ShopAndItemResult> shops = CartManager.getShopItems();
		// Only the counts are compared: with 2 shops in the cart, both fully selected gives true
		// and one gives false; a missing shop list gives true.
		if (shops == null || selectedShopIds.size() == shops.size()) {
			return true;
		}
		return false;
	}

	/**
	 * 清除用户选择
	 */
	public static void discardSelection() {
		selectedItemsByShop.clear();
		selectedShopIds.clear();
	}

	/**
	 * 清除用户选择
	 */
	public static void resetSelection() {
		selectedItemsByShop.clear();
		selectedShopIds.clear();
	}

}
