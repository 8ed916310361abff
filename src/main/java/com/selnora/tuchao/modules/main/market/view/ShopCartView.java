/*
 * Shows one shop's block in the cart: a header with the shop's name, icon, open label and select
 * box, a list of its goods, and a minimum-order (carriage) bar. The host sets its listeners, then
 * calls setInfo to bind a ShopAndItemResult, and may then call setCarriage with price data.
 * setInfo hands the item and select listeners to the goods adapter at that moment, so listeners
 * set afterwards do not reach the adapter. Quantity events from the adapter are passed on to
 * numberChangeListener, and deletions go through a confirmation dialog first; taps on the shop
 * row, select box and add-on bar are handled by view id in onClick.
 */
package com.selnora.tuchao.modules.main.market.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.cart.CartChangeListener;
import com.selnora.tuchao.helper.ActivityLauncher;
import com.selnora.tuchao.modules.main.market.adapter.CartAdapter;
import com.selnora.tuchao.modules.main.market.adapter.ShopListAdapter;
import com.selnora.tuchao.modules.main.market.activity.MarketMainActivity;
import com.selnora.tuchao.modules.main.market.bean.PriceBean;
import com.selnora.tuchao.modules.main.market.bean.ShopAndItemResult;
import com.selnora.tuchao.modules.main.market.cart.ShopSelection;
import com.selnora.tuchao.utils.DialogUtil;

import ycw.base.ui.AdjImageView;
import ycw.base.ui.NumberSetter;

public class ShopCartView extends LinearLayout implements View.OnClickListener {

	private CartAdapter goodsAdapter;
	private ListView goodsList;
	private TextView shopName;
	private ImageView selectBox;
	private Context context;
	private ShopAndItemResult shopResult;
	private AdjImageView shopIcon;
	private Space spacer;
	private View shopLayout;
	private boolean checked = false;
	private NumberSetter.OnNumberChangeListener numberChangeListener;
	private CartAdapter.OnCartItemClickListener itemClickListener;
	private ShopListAdapter.OnShopSelectListener shopClickListener;
	private CartChangeListener selectStateListener;

	private TextView openLabel;

	private RelativeLayout carriageLayout;
	private TextView differencePriceText;
	private LinearLayout addOnItemLayout;

	public ShopCartView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context cxt) {
		this.context = cxt;
		// Inflating with this view as root makes the item layout this LinearLayout's content.
		View contentView = LayoutInflater.from(cxt).inflate(R.layout.item_market_cart_list, this);
		spacer = (Space) contentView.findViewById(R.id.space1);
		selectBox = (ImageView) contentView.findViewById(R.id.iv_select_shop);
		shopName = (TextView) contentView.findViewById(R.id.tv_shop_name);
		shopIcon = (AdjImageView) contentView.findViewById(R.id.iv_shop_icon);
		openLabel = (TextView)contentView.findViewById(R.id.market_dayang);
		carriageLayout = (RelativeLayout)contentView.findViewById(R.id.rl_carriage);
		differencePriceText = (TextView)contentView.findViewById(R.id.tv_difference_price);
		addOnItemLayout = (LinearLayout)contentView.findViewById(R.id.ll_add_on_item);
		// This view handles its own clicks for the add-on bar, the shop row and the select box,
		// and onClick tells them apart by view id.
		addOnItemLayout.setOnClickListener(this);

		goodsList = (ListView) contentView.findViewById(R.id.lv_good);
		shopLayout = contentView.findViewById(R.id.ll_shop);
		goodsAdapter = new CartAdapter(cxt);
		goodsList.setAdapter(goodsAdapter);

		shopLayout.setOnClickListener(this);
		selectBox.setOnClickListener(this);

		// The wrapper reads numberChangeListener each time a callback fires, so the host's
		// listener can be set before or after this point; while none is set, number changes and
		// max-reached events are dropped.
		goodsAdapter.setNumberListener(new NumberSetter.OnNumberChangeListener() {
			@Override
			public void onNumberChanged(Object item, boolean isSuccess, int num) {
				if (numberChangeListener != null) {
					numberChangeListener.onNumberChanged(item, isSuccess, num);
				}
			}

			@Override
			public void onMaxReached(Object msg) {
				if (numberChangeListener != null) {
					numberChangeListener.onMaxReached(msg);
				}
			}

			// The outer listener's onDeleteRequested runs only from the dialog's click handler, not
			// directly from this callback.
			@Override
			public void onDeleteRequested(final Object msg) {
				// Ask for confirmation before removing the item from the cart
				DialogUtil.showAlertDialog(context, R.string.remove_from_cart, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (numberChangeListener != null) {
							numberChangeListener.onDeleteRequested(msg);
						}
					}
				});
			}
		});
	}

	public void setInfo(ShopAndItemResult info) {
		// shopResult is read later by onClick and setCarriage, so those depend on setInfo having
		// run first.
		this.shopResult = info;
		goodsAdapter.setItems(info.getItemList());
		goodsAdapter.setCartId(info.getShopId());
		goodsAdapter.setItemListener(itemClickListener);
		goodsAdapter.setSelectListener(selectStateListener);
		shopName.setText(info.getShopName());
		Log.d("cartDebug", info.getShopId() + "的店铺是否被选中" + ShopSelection.isShopSelected(info.getShopId()));
		// The selected state comes from ShopSelection, keyed by shop id, instead of from the bound
		// data.
		selectBox.setSelected(ShopSelection.isShopSelected(info.getShopId()));
		shopIcon.setImage(R.drawable.icon_shop_page);
		// An isClose of 0 shows the open label, and any other value hides it.
		if (info.getIsClose() == 0){
			openLabel.setVisibility(VISIBLE);
		} else {
			openLabel.setVisibility(GONE);
		}
	}

	@Override
	public boolean isSelected() {
		return selectBox.isSelected();
	}

	/**
	 * This overload takes a shop-select listener rather than a View.OnClickListener, so it does
	 * not replace the view's click handling; the listener is called from onClick when the shop row
	 * is tapped.
	 */
	public void setOnClickListener(ShopListAdapter.OnShopSelectListener listener) {
		this.shopClickListener = listener;
	}

	public void setOnSelectStateChangeListener(CartChangeListener listener) {
		this.selectStateListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_shop:
				// A tap on the shop row reports a shop id only after setInfo has bound a shop.
				if (shopClickListener != null && shopResult != null) {
					shopClickListener.onItemSelect(shopResult.getShopId());
				}
				break;
			case R.id.iv_select_shop:
				// The shop id goes to the select-state listener; the box's own selected state is
				// not changed here, and setInfo sets it from ShopSelection.
				selectStateListener.onShopChanged(shopResult.getShopId());
				break;
			case R.id.ll_add_on_item:
				ActivityLauncher.startActivity(context, MarketMainActivity.class);
				break;
		}
	}

	public void setNumberChangeListener(NumberSetter.OnNumberChangeListener listener) {
		this.numberChangeListener = listener;
	}

	public void setItemClickListener(CartAdapter.OnCartItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setCarriage(PriceBean.ShopPriceListBean msg){
		// When isFullSendPrice is null, the carriage bar, the add-on bar and the price text all
		// stay as they were.
		if (msg.getIsFullSendPrice() != null){
			// The carriage bar is shown only while ShopSelection has selected items for this shop.
			if ( ShopSelection.hasSelectedItems(shopResult.getShopId())){
				carriageLayout.setVisibility(VISIBLE);
			} else {
				carriageLayout.setVisibility(GONE);
			}
			// A value of 1 means the minimum is met: the add-on bar hides and the text shows a
			// fixed message. Any other value shows the add-on bar and a text built around the
			// difference price, so a difference of 12.5 gives "再购￥12.5起送".
			if (msg.getIsFullSendPrice() == 1){
				addOnItemLayout.setVisibility(GONE);
				differencePriceText.setText("已满起送价");
			} else {
				addOnItemLayout.setVisibility(VISIBLE);
				differencePriceText.setText("再购￥" + msg.getDifferencePrice() + "起送");
			}
		}
	}
}
