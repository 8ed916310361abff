/*
 * Shows one shop's block in the shopping cart: a header with name, icon and select toggle, the
 * shop's goods through CartGoodsAdapter, a price summary, a buy-more row and a pay button. setInfo
 * stores the shop and hands the goods and the stored listeners to the adapter, so listeners set
 * later reach the adapter only on the next setInfo. refreshSummary reads shopInfo, so it can only
 * run after setInfo has been called. Quantity changes and confirmed deletions from the adapter
 * rebuild the summary first, then go to the outer number listener.
 */
package com.selnora.tuchao.modules.main.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.AppCommand;
import com.selnora.tuchao.analytics.AnalyticsHelper;
import com.selnora.tuchao.cart.CartChangeListener;
import com.selnora.tuchao.cart.CartManager;
import com.selnora.tuchao.cart.CartSelection;
import com.selnora.tuchao.modules.main.home.adapter.CartGoodsAdapter;
import com.selnora.tuchao.modules.main.home.adapter.CartShopAdapter;
import com.selnora.tuchao.storage.entity.CartGoodInfo;
import com.selnora.tuchao.storage.entity.CartShopInfo;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.PriceFormatter;

import java.util.List;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.HtmlTextView;
import ycw.base.ui.NumberSetter;
import ycw.base.ui.config.ConfigCommonItem;

/**
 * The shop view inside shopping cart page.
 */
public class CartShopView extends LinearLayout implements View.OnClickListener {
	private Context context;

	private AdjImageView shopIcon;
	private ImageView selectIcon;
	private TextView shopNameView;
	private TextView dayangView;
	private HtmlTextView totalView;
	private View payButton, shopArea;
	private Space spaceView;
	private View btnArea;

	/**
	 * Row whose title text is filled by AppCommand.showDeliveryFee; refreshSummary shows the row
	 * only when that call returns true.
	 */
	private ConfigCommonItem buyMoreItem;

	private ListView goodsList;
	private CartGoodsAdapter goodsAdapter;

	private CartShopInfo shopInfo;

	private boolean editMode = false;

	private CartShopAdapter.OnShopActionListener shopClickListener;
	/**
	 * Outer receiver of number changes, max reached and deletions; it may be null, and then
	 * nothing is forwarded.
	 */
	private NumberSetter.OnNumberChangeListener numberListener;

	/**
	 * Handed to the adapter in setInfo and also called directly by onClick for the shop select
	 * icon, so it must be set before that icon can be tapped.
	 */
	private CartChangeListener selectStateListener;

	private CartGoodsAdapter.OnGoodClickListener itemClickListener;

	public CartShopView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context cx) {
		context = cx;
		// Passing this as the parent attaches the inflated layout to this view, so root is this
		// view and the lookups below search it.
		View root = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart_list, this);
		spaceView = (Space) root.findViewById(R.id.space1);
		btnArea = root.findViewById(R.id.area_btn);
		selectIcon = (ImageView) root.findViewById(R.id.iv_select_shop);
		shopNameView = (TextView) root.findViewById(R.id.tv_shop_name);
		shopIcon = (AdjImageView) root.findViewById(R.id.iv_shop_icon);
		// 打烊显示
		dayangView = (TextView) root.findViewById(R.id.market_dayang);
		totalView = (HtmlTextView) root.findViewById(R.id.tv_total);
		payButton = root.findViewById(R.id.btn_pay);
		goodsList = (ListView) root.findViewById(R.id.lv_good);
		shopArea = root.findViewById(R.id.ll_shop);
		buyMoreItem = (ConfigCommonItem) root.findViewById(R.id.cci_buy_more);

		goodsAdapter = new CartGoodsAdapter(context);
		goodsList.setAdapter(goodsAdapter);
		payButton.setOnClickListener(this);
		shopArea.setOnClickListener(this);
		selectIcon.setOnClickListener(this);
		buyMoreItem.setOnClickListener(this);
		goodsAdapter.setNumberChangeListener(new NumberSetter.OnNumberChangeListener() {

			@Override
			public void onNumberChanged(Object item, boolean isIncreased, int newCount) {
				refreshSummary();
				if (numberListener != null)
					numberListener.onNumberChanged(item, isIncreased, newCount);
			}

			@Override
			public void onMaxReached(Object item) {
				if (numberListener != null)
					numberListener.onMaxReached(item);
			}

			@Override
			public void onDeleteRequested(final Object item) {
				// Removal and the forwarded delete event happen only inside the click handler
				// given to the alert, not when the delete is first requested.
				DialogUtil.showAlertDialog(context, R.string.remove_from_cart, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (item != null && item instanceof CartGoodInfo) {
							CartManager.removeGood((CartGoodInfo) item);
							refreshSummary();
							if (numberListener != null)
								numberListener.onDeleteRequested(item);
						}
					}
				});
			}
		});
	}

	/**
	 * Set the shop and all the goods of this shop.
	 */
	public void setInfo(CartShopInfo info) {
		shopInfo = info;
		goodsAdapter.setCartGoods(info.getLstGoods());
		goodsAdapter.setGoodClickListener(itemClickListener);
		goodsAdapter.setSelectionListener(selectStateListener);

		shopNameView.setText(info.getShopInfo().getShopName());
		shopIcon.setImage(info.getShopInfo().getBannerUrl());
		// The select state comes from CartSelection by shop id, so a reused view shows the state
		// of the shop it now holds.
		selectIcon.setSelected(CartSelection.isShopSelected(info.getShopInfo().getId()));

		refreshSummary();
	}

	/**
	 * Enter EDIT or VIEW mode.
	 */
	public void setEditMode(boolean entering) {
		editMode = entering;
		buyMoreItem.setClickable(!entering);
		shopArea.setClickable(!entering);
		selectIcon.setVisibility(entering ? View.VISIBLE : View.GONE);
		spaceView.setVisibility(entering ? View.VISIBLE : View.GONE);
		// Without a shop the summary cannot be computed, so the pay button just follows the mode.
		if (shopInfo != null)
			refreshSummary();
		else
			payButton.setEnabled(!entering);
		goodsAdapter.setEditMode(entering);

		// These settings run last and decide the final visibility: in edit mode the select icon
		// shows and the spacer hides, in view mode the reverse.
		if (entering) {
			selectIcon.setVisibility(VISIBLE);
			spaceView.setVisibility(GONE);
		}
		else {
			selectIcon.setVisibility(GONE);
			spaceView.setVisibility(VISIBLE);
		}
	}

	@Override
	public boolean isSelected() {
		return selectIcon.isSelected();
	}

	/**
	 * Set the listener for shop click and pay actions.
	 */
	public void setOnClickListener(CartShopAdapter.OnShopActionListener handler) {
		// This overload takes a different parameter type from View.setOnClickListener, so it only
		// stores the shop action handler and leaves the view's own click listener untouched.
		shopClickListener = handler;
	}

	public void setOnSelectStateChangeListener(CartChangeListener stateChangeListener) {
		selectStateListener = stateChangeListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_select_shop:
			// Only reports the shop id; the icon's selected state is not changed here and is read
			// again from CartSelection on the next setInfo.
			selectStateListener.onShopChanged(shopInfo.getShopInfo().getId());
			break;
		case R.id.ll_shop:
		case R.id.cci_buy_more:
			if (shopClickListener != null && shopInfo != null) {
				// A shop with no goods ignores taps on its header and on the buy-more row.
				if (shopInfo.getLstGoods().size() > 0) {
					shopClickListener.onShopClick(shopInfo.getShopInfo().getId());
				}
			}
			break;
		case R.id.btn_pay:
			if (shopClickListener != null) {
				AnalyticsHelper.reportEvent(context, "KUMCartConfirm");
				shopClickListener.onGoodsSelected(shopInfo.getShopInfo(), goodsAdapter.getCartGoods());
			}
			break;
		}
	}

	/**
	 * Sums quantity times current price over the list, e.g. 2 at 3.5 plus 1 at 4.0 gives 11.0; an
	 * empty list gives 0.
	 */
	private float calcTotal(List<CartGoodInfo> list) {
		float total = 0;
		for (CartGoodInfo goodSel : list) {
			float num = goodSel.getNum();
			total += num * goodSel.getGoodInfo().getCurPrice();
		}
		return total;
	}

	private void refreshSummary() {
		// The shown total comes from calcTotal over all of the shop's goods, while the fee text
		// and pay check below use CartManager.getTotalPrice.
		totalView.appendResource(context, R.string.total, R.color.gray_text).appendIfNotEmpty(context, PriceFormatter.formatPrice(calcTotal(shopInfo.getLstGoods())), R.color.adj_red)
				.display();
		float effectPrice = CartManager.getTotalPrice(shopInfo.getShopInfo(), true);
		float beginPrice = shopInfo.getShopInfo().getDeliveryBeginMoney();
		float endPrice = shopInfo.getShopInfo().getDeliveryEndMoney();

		float fee = shopInfo.getShopInfo().getDeliveryFee();
		// Writes the delivery fee text into the buy-more title and returns whether that row should
		// be shown.
		boolean showDistributionFee = AppCommand.showDeliveryFee(context, shopInfo.getShopInfo().isToHome(), buyMoreItem.getTitleView(), null, effectPrice, beginPrice, fee, endPrice);

		// 是否已达免配送费金额或无配送费
		if (CommonUtils.calcDistance(effectPrice, endPrice) >= 0 || fee <= 0) {
			// A fee of zero or less takes this branch whatever the amount is.
			totalView.appendMaybeFaced(context, "(" + CommonUtils.getResString(context, R.string.nodeliver_fee) + ")", R.color.empty_carttext, false).display();
		}
		else {
			totalView.appendMaybeFaced(context, "(不含配送费)", R.color.empty_carttext, false).display();
		}
		buyMoreItem.setVisibility(showDistributionFee ? View.VISIBLE : View.GONE);
		buyMoreItem.getSubTitleView().appendResource(context, R.string.buy_more, R.color.orange).display();

		// The threshold check uses the price after PriceFormatter formatting, not the raw float.
		float total = Float.parseFloat(PriceFormatter.formatPrice(effectPrice));
		// Only to-home shops are blocked below the begin price: with beginPrice 20 and a formatted
		// total of 18 the button is disabled even outside edit mode; other shops follow edit mode
		// alone.
		if (!(total >= beginPrice) && shopInfo.getShopInfo().isToHome()) {
			payButton.setEnabled(false);
		}
		else
			payButton.setEnabled(!editMode);

	}

	/**
	 * Set the number change listener. The number change in adapter will be passed to outside subscriber.
	 */
	public void setNumberChangeListener(NumberSetter.OnNumberChangeListener listener) {
		numberListener = listener;
	}

	public void setItemClickListener(CartGoodsAdapter.OnGoodClickListener listener) {
		itemClickListener = listener;
	}
}
