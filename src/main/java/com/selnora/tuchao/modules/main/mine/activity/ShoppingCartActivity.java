/*
 * Shows the shopping cart as a list of shops, each with its goods, built from a per-screen copy of
 * CartManager's data. A view mode and an edit mode share one adapter: edit mode shows an operation
 * bar with select-all and delete, driven by the static selection state in CartSelection. Adapter
 * callbacks update that selection, the title count and the list, and they open goods, shops or the
 * order form. If the guide has not been shown, an order first goes through login with request code
 * 60. The stored params are then replayed in onActivityResult by ActivityNavigator.
 */
package com.selnora.tuchao.modules.main.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.cart.CartChangeListener;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.cart.CartSelection;
import com.selnora.tuchao.link.UrlParams;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.home.activity.GoodDetailActivity;
import com.selnora.tuchao.modules.main.home.activity.OrderFormActivity;
import com.selnora.tuchao.modules.main.home.activity.ShopDetailActivity;
import com.selnora.tuchao.modules.main.home.adapter.CartGoodsAdapter;
import com.selnora.tuchao.modules.main.home.adapter.CartShopAdapter;
import com.selnora.tuchao.storage.ActivityNavigator;
import com.selnora.tuchao.storage.entity.CartGoodInfo;
import com.selnora.tuchao.storage.entity.CartShopInfo;
import com.selnora.tuchao.storage.entity.GoodDetailInfo;
import com.selnora.tuchao.storage.entity.GoodInfo;
import com.selnora.tuchao.storage.entity.ShopBriefInfo;
import com.selnora.tuchao.storage.entity.ShopInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import ycw.base.ui.NumberSetter;
import ycw.base.ui.TopGuideBar;
import ycw.base.util.JsonUtils;

public class ShoppingCartActivity extends BaseActivity {

	private ListView cartList;
	private View operationBar;
	private Button deleteButton;
	private TextView selectAllText;

	private TopGuideBar topGuideBar;
	private CartShopAdapter cartAdapter;
	/**
	 * Set from CartManager.getTotalCount in updateTitle; it decides between the counted title and
	 * the plain cart title.
	 */
	private int cartNum;
	private boolean changed;
	private long targetId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);

		topGuideBar = (TopGuideBar) findViewById(R.id.top_guide_bar);
		cartList = (ListView) findViewById(R.id.lv_cart);
		operationBar = findViewById(R.id.ll_operation);
		selectAllText = (TextView) findViewById(R.id.tv_select);
		deleteButton = (Button) findViewById(R.id.btn_delete);

		AnalyticsHelper.reportEvent(this, "KUMMyShoppingCart");

		cartAdapter = new CartShopAdapter(this);
		cartList.setAdapter(cartAdapter);

		topGuideBar.setRightBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right title button switches between view and edit mode, using the adapter's
				// current mode as the source of truth.
				setEditMode(!cartAdapter.isEditMode());
			}
		});

		targetId = ActivityLauncher.getLongExtra(getIntent(), "id", -1L);

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsHelper.reportEvent(ShoppingCartActivity.this, "KUMCartDelete");
				DialogUtil.showAlertDialog(ShoppingCartActivity.this, R.string.remove_select_good_from_cart, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cart is reloaded and the title recounted right after removal, so the
						// list and count match CartManager before edit mode is left.
						CartSelection.removeSelectedFromCart(false);
						reloadCart();
						updateTitle();

						setEditMode(false);
					}
				});
			}
		});

		selectAllText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text view's selected flag records the select-all state. When it is set,
				// selection is cleared; otherwise loadSelection selects everything. Either way,
				// the rows are redrawn and the delete button's enabled state is recomputed.
				if (selectAllText.isSelected()) {
					selectAllText.setSelected(false);
					selectAllText.setText(R.string.select_all);
					CartSelection.clearSelection();

					cartAdapter.refresh();
					refreshSelection();

				} else {
					selectAllText.setSelected(true);
					selectAllText.setText(R.string.cancel_all);
					CartSelection.loadSelection();

					cartAdapter.refresh();
					refreshSelection();
				}
			}
		});

		cartAdapter.setGoodClickListener(new CartGoodsAdapter.OnGoodClickListener() {
			@Override
			public void onGoodClick(GoodInfo info) {
				ActivityLauncher.startActivityWithExtras(ShoppingCartActivity.this, GoodDetailActivity.class,
						new UrlParams().put("id", info.getId())
								.put("from", "ShoppingCartActivity"));
			}
		});

		cartAdapter.setShopActionListener(new CartShopAdapter.OnShopActionListener() {
			@Override
			public void onGoodsSelected(ShopBriefInfo shopBriefInfo, List<CartGoodInfo> lstGoodInfo) {
				// Orders only the first good in the list. Its GoodInfo is wrapped in a new
				// GoodDetailInfo, and the shop brief is given that good's shop id and the shop's
				// toHome flag. When the argument is not a ShopInfo, the passed object itself is
				// changed.
				if (lstGoodInfo.size() > 0) {
					ShopBriefInfo shopInfoBrief;
					if (shopBriefInfo instanceof ShopInfo) {
						shopInfoBrief = ((ShopInfo) shopBriefInfo).getShopBriefInfo();
					} else {
						shopInfoBrief = shopBriefInfo;
					}
					GoodInfo goodInfo = lstGoodInfo.get(0).getGoodInfo();
					GoodDetailInfo goodDetailInfo = new GoodDetailInfo();
					shopInfoBrief.setId(lstGoodInfo.get(0).getGoodInfo().getShopId());
					shopInfoBrief.setToHome(shopBriefInfo.getToHome());
					goodDetailInfo.setGoodInfo(goodInfo);
					goodDetailInfo.getGoodInfo().setShopBriefInfo(shopInfoBrief);
					UrlParams paramsTemp = new UrlParams()
							.put("detail", JsonUtils.toJson(goodDetailInfo))
							.put("from", "ShoppingCartActivity");
					// With the guide not yet shown, the params are stored in ActivityNavigator and
					// login opens with request code 60. onActivityResult then hands that code back
					// to the navigator.
					if (!AppSettings.isGuideShown()) {
						ActivityNavigator.getInstance().setExtras(paramsTemp);
						AppCommand.openLoginForResult(ShoppingCartActivity.this, 60);
					} else {
						ActivityLauncher.startActivityWithExtras(
								ShoppingCartActivity.this,
								OrderFormActivity.class, paramsTemp);
					}

				}
			}

			@Override
			public void onShopClick(long shopId) {
				AnalyticsHelper.reportEventWithValue(ShoppingCartActivity.this, "kUMMakeupShoppingCart", String.valueOf(shopId));
				if (CartManager.getShopBrief(shopId) != null) {
					ActivityLauncher.startActivityWithExtras(ShoppingCartActivity.this, ShopDetailActivity.class, new UrlParams().put
							("id", shopId).put("from", "ShoppingCartActivity"));
				} else {
					ActivityLauncher.startActivityWithExtras(ShoppingCartActivity.this, ShopDetailActivity.class, new UrlParams().put
							("id", shopId).put("from", "ShoppingCartActivity"));
				}

			}
		});
		cartAdapter.setSelectionListener(new CartChangeListener() {
			@Override
			public void onShopChanged(long shopId) {
				// Both selection callbacks update CartSelection first, so refreshSelection and the
				// adapter redraw read the new state.
				CartSelection.refreshShopSelection(shopId);
				changed = true;
				refreshSelection();
				cartAdapter.refresh();
			}

			@Override
			public void onGoodChanged(long shopId, long goodId) {
				CartSelection.toggleGood(shopId, goodId);
				changed = true;
				refreshSelection();
				cartAdapter.refresh();
			}
		});

		// Count changes only recount the title. A delete request also reloads the cart, because a
		// whole row or shop may disappear.
		cartAdapter.setNumberListener(new NumberSetter.OnNumberChangeListener() {
			@Override
			public void onNumberChanged(Object data, boolean increase, int number) {
				changed = true;
				updateTitle();
			}

			@Override
			public void onMaxReached(Object data) {
				changed = true;
				updateTitle();
			}

			@Override
			public void onDeleteRequested(Object data) {
				changed = true;
				reloadCart();
				updateTitle();
			}
		});

		// The empty view is added to the list's parent so it has a place in the layout before
		// setEmptyView can toggle it. It is then sized to fill that parent.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_cart, null);
		((ViewGroup)cartList.getParent()).addView(emptyView);
		cartList.setEmptyView(emptyView);
		CommonUtils.setViewSize(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The cart is rebuilt on every resume, so changes made on other screens, such as detail or
		// order pages, appear on return.
		reloadCart();
		updateTitle();
	}

	/**
	 * For example, a total of 3 formats R.string.cartnum with "3", while a total of 0 uses the
	 * plain cart title. Every call also notifies AppCommand, including those from onResume.
	 */
	private void updateTitle() {
		cartNum = CartManager.getTotalCount();
		if (cartNum > 0) {
			topGuideBar.setTitle(CommonUtils.formatResString(this, R.string.cartnum, String.valueOf(cartNum)));

		} else {
			topGuideBar.setTitle(CommonUtils.getResString(this, R.string.cart));
		}

		AppCommand.notifyCartChanged();
	}

	private void setEditMode(boolean editMode) {
		if (editMode) {
			// Entering edit mode resets CartSelection before the operation bar is shown, and the
			// select-all text starts unselected.
			CartSelection.resetState();

			cartAdapter.setEditMode(true);
			topGuideBar.setRightBtnText(R.string.cancel);
			selectAllText.setText(R.string.select_all);
			operationBar.setVisibility(View.VISIBLE);

			refreshSelection();
		} else {
			cartAdapter.setEditMode(false);
			topGuideBar.setRightBtnText(R.string.edit);
			operationBar.setVisibility(View.GONE);

			// On leaving edit mode, the edit button is hidden when the cart total is 0, leaving
			// nothing to edit.
			int total = CartManager.getTotalCount();
			topGuideBar.setBtnRightTextVisibility(total > 0 ? View.VISIBLE : View.GONE);

			refreshSelection();

		}
	}

	private void reloadCart() {
		List<CartShopInfo> lstShops = copyShopsWithGoods(CartManager.getCartShopsCopy());
		cartAdapter.setShops(lstShops);
		// copyShopsWithGoods returns null when CartManager gives null, so both null and empty set
		// the right button's second state to false.
		if (lstShops != null && lstShops.size() > 0) {
			topGuideBar.setRightBtnState(true, true);
		} else {
			topGuideBar.setRightBtnState(true, false);
		}
	}

	/**
	 * Builds the list the adapter shows. Shops with a null goods list or no goods are dropped. For
	 * shops A with 2 goods, B with null and C with 0, only a copy of A is returned. Each good gets
	 * a new CartGoodInfo holding the count and the GoodInfo object as returned, and each shop a
	 * new CartShopInfo with the original shop info. A null input returns null rather than an empty
	 * list.
	 */
	private List<CartShopInfo> copyShopsWithGoods(List<CartShopInfo> lstShops) {
		List<CartShopInfo> result = new ArrayList<>();
		if (lstShops == null) {
			return null;
		}

		for (int i = 0; i < lstShops.size(); i++) {
			if (lstShops.get(i).getLstGoods() != null) {
				CartShopInfo cartShop = new CartShopInfo();
				List<CartGoodInfo> lstGoods = new ArrayList<>();
				for (int j = 0; j < lstShops.get(i).getLstGoods().size(); j++) {
					CartGoodInfo goodInfo = new CartGoodInfo();
					goodInfo.setNum(lstShops.get(i).getLstGoods().get(j).getNum());
					goodInfo.setGoodInfo(lstShops.get(i).getLstGoods().get(j).getGoodInfo());
					lstGoods.add(goodInfo);
				}
				cartShop.setShopInfo(lstShops.get(i).getShopInfo());
				cartShop.setLstGoods(lstGoods);
				if (lstGoods.size() > 0) {
					result.add(cartShop);
				}
			}
		}

		return result;
	}

	/**
	 * Select-all follows whether every shop is selected, and delete is enabled only while at least
	 * one item is selected.
	 */
	private void refreshSelection() {
		selectAllText.setSelected(CartSelection.isAllShopsSelected());
		deleteButton.setEnabled(!CartSelection.isNoneSelected());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result code is forwarded, so the login started with request code 60 resumes the
		// order form stored in ActivityNavigator.
		ActivityNavigator.getInstance().navigate(this, requestCode);
	}
}
