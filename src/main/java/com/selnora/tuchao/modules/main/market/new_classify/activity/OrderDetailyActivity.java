/*
 * Shows one order's detail screen and lets the user act on the order according to its status.
 * initData binds the views, reads the "order_id" extra and has OrderDetailPresenter load the
 * order; the presenter then calls back through OrderContract.OrderView to fill the shared header,
 * the item list, the delivery or pick-up block, the totals and the countdown. The pay button runs
 * handleOrderAction, which picks its action from the cached order's status. After an action
 * succeeds, a child screen returns, the countdown ends or a refund flag is found on resume, the
 * screen asks the presenter to load the order again, and the callbacks redraw it.
 */
package com.selnora.tuchao.modules.main.market.new_classify.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.OrderActions;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.market.activity.MarketRefundActivity;
import com.selnora.tuchao.modules.main.market.bean.OrderBean;
import com.selnora.tuchao.modules.main.market.new_classify.adapter.OrderAdapter;
import com.selnora.tuchao.modules.main.market.new_classify.contract.OrderContract;
import com.selnora.tuchao.modules.main.market.new_classify.bean.OrderDetailyBean;
import com.selnora.tuchao.modules.main.market.new_classify.CountdownTicker;
import com.selnora.tuchao.modules.main.market.new_classify.presenter.OrderDetailPresenter;
import com.selnora.tuchao.modules.main.market.new_classify.utils.ClipboardHelper;
import com.selnora.tuchao.modules.main.market.new_classify.utils.CountdownFormatter;
import com.selnora.tuchao.modules.main.market.new_classify.utils.ToastHelper;
import com.selnora.tuchao.utils.DialogUtil;
import com.selnora.tuchao.utils.TimeUtils;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailyActivity extends BaseActivity implements OrderContract.OrderView {

	private ImageView ivBack;
	private TextView tvPickUpAddress;
	private TextView tvCancel;
	private RelativeLayout rlTimeView;
	private RelativeLayout rlMessageView;
	private View timeLineView;
	private TextView tvName;
	private TextView tvPhone;
	private LinearLayout llAddressView;
	private TextView tvAddress;
	private TextView tvPostTime;
	private TextView tvLeaveMessage;

	private ImageView ivTop;
	private TextView tvTopContent;
	private LinearLayout llTopTime;
	private TextView tvTopTime;
	private TextView tvTopDescribe;
	private RecyclerView recyclerView;

	private OrderAdapter orderAdapter;

	private TextView tvSumMoney;
	private TextView tvPostMoney;
	private TextView tvBusinessPhone;
	private TextView tvOrderId;
	private TextView tvCreateTime;
	private TextView tvCancelTime;
	private TextView tvCopy;

	private TextView tvPayType;
	private TextView tvPayOrderId;
	private TextView tvPayTime;
	private TextView tvSendTime;
	private LinearLayout llPayType;
	private LinearLayout llPayOrderNumber;
	private LinearLayout llPayTime;
	private LinearLayout llPostTime;
	private LinearLayout llCancelTime;
	private LinearLayout llCreateTime;
	private LinearLayout llOrderNumber;
	private LinearLayout llPickUp;
	private TextView tvPay;


	/**
	 * Created in initData and kept for the activity's life; it also caches the last loaded order,
	 * which the click handlers read through getOrderDetail.
	 */
	private OrderDetailPresenter presenter;
	/**
	 * At most one ticker exists at a time; showCount and onDestroy both cancel the old one and set
	 * this to null.
	 */
	private CountdownTicker countdownTicker;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_detaily;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		timeLineView = findViewById(R.id.time_line_view);

		tvPickUpAddress = (TextView) findViewById(R.id.zitijian_tv);
		ivBack = (ImageView) findViewById(R.id.back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvCancelTime = (TextView) findViewById(R.id.cancel_time);
		tvCopy = (TextView) findViewById(R.id.copy);
		tvSendTime = (TextView) findViewById(R.id.send_time);
		tvPayTime = (TextView) findViewById(R.id.pay_time);
		tvCreateTime = (TextView) findViewById(R.id.create_time);
		tvPayOrderId = (TextView) findViewById(R.id.post_id);
		tvPayType = (TextView) findViewById(R.id.order_type);
		tvOrderId = (TextView) findViewById(R.id.order_id);
		tvBusinessPhone = (TextView) findViewById(R.id.bussiness_phone);
		tvSumMoney = (TextView) findViewById(R.id.sum_money);
		tvPostMoney = (TextView) findViewById(R.id.post_money);
		tvPostTime = (TextView) findViewById(R.id.post_time);
		tvAddress = (TextView) findViewById(R.id.address);
		tvPhone = (TextView) findViewById(R.id.phone);
		tvName = (TextView) findViewById(R.id.name);
		tvCancel = (TextView) findViewById(R.id.cancel);
		ivTop = (ImageView) findViewById(R.id.top_iv);
		tvTopContent = (TextView) findViewById(R.id.top_content);
		llTopTime = (LinearLayout) findViewById(R.id.top_time_ll);
		tvTopTime = (TextView) findViewById(R.id.top_time);
		tvTopDescribe = (TextView) findViewById(R.id.top_describe);

		recyclerView = (RecyclerView) findViewById(R.id.market_rv);
		llPayType = (LinearLayout) findViewById(R.id.bottom_pay_type);
		llPayOrderNumber = (LinearLayout) findViewById(R.id.bottom_pay_order_number);
		llPayTime = (LinearLayout) findViewById(R.id.bottom_pay_time);
		llPostTime = (LinearLayout) findViewById(R.id.bottom_post_time);
		llCancelTime = (LinearLayout) findViewById(R.id.bottom_cancel_time);
		llCreateTime = (LinearLayout) findViewById(R.id.bottom_create_time);
		llOrderNumber = (LinearLayout) findViewById(R.id.bottom_order_number);
		tvPay = (TextView) findViewById(R.id.pay);

		llPickUp = (LinearLayout) findViewById(R.id.zitijian);
		rlTimeView = (RelativeLayout) findViewById(R.id.time_view);
		llAddressView = (LinearLayout) findViewById(R.id.address_view);
		rlMessageView = (RelativeLayout) findViewById(R.id.message_view);
		tvLeaveMessage = (TextView) findViewById(R.id.level_message_tv);

		// The cancel button uses the order cached by the presenter, so it does nothing until the
		// first load has delivered a bean.
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (presenter != null) {
					OrderDetailyBean bean = presenter.getOrderDetail();
					if (bean != null) {
						OrderActions.cancelOrder(OrderDetailyActivity.this, bean.getOrderId(), new NotifyListener() {
							@Override
							public void onNotify(Object result, Object message) {
								// Only a successful cancel reloads the order, which moves the
								// screen to whatever status the server now reports.
								if (result == ErrorCode.NO_ERROR) {
									presenter.requestOrderDetail();
								}
							}
						});
					}
				}
			}
		});
		tvCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies whatever the order-number view shows, which is the id set by showTotal,
				// or the layout's default text before the first load.
				ClipboardHelper.copyToClipboard(OrderDetailyActivity.this, tvOrderId.getText().toString());
			}
		});

		// Must run before requestOrderDetail, because showOrderDetailList writes into orderAdapter
		// and would fail if the list arrived before the adapter existed.
		initRecyclerView();
		// A missing extra gives null here, and that null is handed to the presenter unchanged.
		String order_id = getIntent().getStringExtra("order_id");
		presenter = new OrderDetailPresenter(this);
		presenter.setOrderId(order_id);
		presenter.requestOrderDetail();
		// Built separately from the anonymous listeners above; handleOrderAction below holds the
		// logic behind the pay button.
		tvPay.setOnClickListener(OrderDetailClickListener.create(this));
	}

	/**
	 * Package-private static bridge to the private handleOrderAction, so code outside this class
	 * in the same package can trigger the pay button's behaviour.
	 */
	static void access$7000(OrderDetailyActivity activity, View view) {
		activity.handleOrderAction(view);
	}

	/**
	 * Both guards show the same failure toast: before the presenter exists, or before an order has
	 * been loaded, there is nothing to act on.
	 */
	private void handleOrderAction(View view) {
		if (presenter == null) {
			ToastHelper.showToast("请求失败！");
			return;
		}
		OrderDetailyBean bean = presenter.getOrderDetail();
		if (bean == null) {
			ToastHelper.showToast("请求失败！");
			return;
		}
		// Status 1 pays, 4 and 5 confirm receipt, and 6 opens the review screen; any other status
		// does nothing, which matches the render methods that hide the pay button.
		switch (bean.getStatus()) {
			case 1:
				Intent intent = new Intent(this, PayOrderActivity.class);
				// Builds a one-entry payment request: the bill amount as a string for the total,
				// and a single shop entry carrying only this order's id.
				OrderBean orderBean = new OrderBean();
				orderBean.setTotalPrice(bean.getBillAmount() + "");
				ArrayList<OrderBean.ShopOrderDTOBean> shopOrderDTO = new ArrayList<>();
				OrderBean.ShopOrderDTOBean shopOrderDTOBean = new OrderBean.ShopOrderDTOBean();
				shopOrderDTOBean.setOrderId(bean.getOrderId());
				shopOrderDTO.add(shopOrderDTOBean);
				orderBean.setShopOrderDTO(shopOrderDTO);
				intent.putExtra("payOrder", new Gson().toJson(orderBean));
				// Request code 1 is shared with the review screen, so onActivityResult reloads the
				// order after either of them returns.
				startActivityForResult(intent, 1);
				break;

			case 4:
			case 5:
				// The server call confirms receipt for both status 4 and status 5; the toast and
				// the reload run only when it reports NO_ERROR.
				ApiRequests.getOrderConsumeInfo(this, bean.getOrderId(), new NotifyListener() {
					@Override
					public void onNotify(Object result, Object message) {
						if (result == ErrorCode.NO_ERROR) {
							ToastHelper.showToast("确认收货成功!");
							presenter.requestOrderDetail();
						}
					}
				});
				break;
			case 6:
				Intent intent_1 = new Intent(this, MyEvaluateActivity.class);
				intent_1.putExtra("order_id", bean.getOrderId());
				startActivityForResult(intent_1, 1);
				break;
		}
	}

	private void initRecyclerView() {
		orderAdapter = new OrderAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(orderAdapter);
		// Turns off the list's own nested scrolling so it does not scroll independently of the
		// page around it.
		recyclerView.setNestedScrollingEnabled(false);
	}

	@Override
	public Context getViewContext() {
		return this;
	}

	@Override
	public void showMessageRes(int res) {

	}

	@Override
	public void showMessage(String msg) {

	}

	@Override//待付款
	public void showOrderDetail(OrderDetailyBean bean) {
		// This is the only render that shows the cancel link; the header time row it reveals is
		// filled in later by showCount's ticker.
		tvCancel.setVisibility(View.VISIBLE);
		ivTop.setBackgroundResource(R.drawable.ic_market_pay);
		tvTopContent.setText("待付款");
		llTopTime.setVisibility(View.VISIBLE);
		tvTopDescribe.setVisibility(View.GONE);
		// The render methods only switch the bottom rows on, never off, so a row shown by an
		// earlier render stays visible after a reload into another status.
		llOrderNumber.setVisibility(View.VISIBLE);
		llCreateTime.setVisibility(View.VISIBLE);
		tvPay.setVisibility(View.VISIBLE);

		tvPay.setText("付款");
		tvPay.setTextColor(Color.parseColor("#ffffff"));
		tvPay.setBackgroundColor(Color.parseColor("#F1502B"));
	}

	@Override//待发货
	public void showOrderStatus(OrderDetailyBean bean) {
		tvCancel.setVisibility(View.GONE);
		ivTop.setBackgroundResource(R.drawable.ic_market_post);
		tvTopContent.setText("待发货");

		llTopTime.setVisibility(View.GONE);
		tvTopDescribe.setVisibility(View.GONE);

		llOrderNumber.setVisibility(View.VISIBLE);
		llPayType.setVisibility(View.VISIBLE);
		llPayOrderNumber.setVisibility(View.VISIBLE);
		llCreateTime.setVisibility(View.VISIBLE);
		llPayTime.setVisibility(View.VISIBLE);
		tvPay.setVisibility(View.GONE);
		// getPayTypeName turns the numeric code into a label; unknown codes leave the payment-type
		// field empty.
		tvPayType.setText(getPayTypeName(bean.getPayType()));
		tvPayOrderId.setText(bean.getOrderPayId());
		tvPayTime.setText(TimeUtils.formatDateTime(bean.getPayTime()));
	}

	@Override//待收货
	public void showAddress(OrderDetailyBean bean) {
		// Unlike the pending-payment and pending-shipment renders, this one leaves the cancel
		// link's visibility as it was.
		ivTop.setBackgroundResource(R.drawable.ic_market_receive);
		tvTopContent.setText("待收货");

		llTopTime.setVisibility(View.GONE);
		tvTopDescribe.setVisibility(View.GONE);

		llOrderNumber.setVisibility(View.VISIBLE);
		llPayType.setVisibility(View.VISIBLE);
		llPayOrderNumber.setVisibility(View.VISIBLE);

		llCreateTime.setVisibility(View.VISIBLE);
		llPayTime.setVisibility(View.VISIBLE);
		llPostTime.setVisibility(View.VISIBLE);

		tvPay.setVisibility(View.VISIBLE);
		tvPay.setText("确认收货");
		tvPay.setTextColor(Color.parseColor("#333333"));
		tvPay.setBackgroundColor(Color.parseColor("#FFE123"));


		tvPayType.setText(getPayTypeName(bean.getPayType()));
		tvPayOrderId.setText(bean.getOrderPayId());
		tvPayTime.setText(TimeUtils.formatDateTime(bean.getPayTime()));
		tvSendTime.setText(TimeUtils.formatDateTime(bean.getDeliverTime()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is a static shared with MarketRefundActivity; it is cleared before the reload
		// so one submitted refund causes only one refresh.
		if (MarketRefundActivity.submitted) {
			MarketRefundActivity.submitted = false;
			if (presenter != null) {
				presenter.requestOrderDetail();
			}
		}
	}

	@Override//待评价
	public void showPayInfo(OrderDetailyBean bean) {
		ivTop.setBackgroundResource(R.drawable.ic_market_evalute);
		tvTopContent.setText("待评价");
		llTopTime.setVisibility(View.GONE);
		tvTopDescribe.setVisibility(View.GONE);

		llOrderNumber.setVisibility(View.VISIBLE);
		llPayType.setVisibility(View.VISIBLE);
		llPayOrderNumber.setVisibility(View.VISIBLE);

		llCreateTime.setVisibility(View.VISIBLE);
		llPayTime.setVisibility(View.VISIBLE);
		llPostTime.setVisibility(View.VISIBLE);

		tvPay.setVisibility(View.VISIBLE);
		tvPay.setText("评价");
		tvPay.setTextColor(Color.parseColor("#333333"));
		tvPay.setBackgroundColor(Color.parseColor("#FFE123"));


		tvPayType.setText(getPayTypeName(bean.getPayType()));
		tvPayOrderId.setText(bean.getOrderPayId());
		tvPayTime.setText(TimeUtils.formatDateTime(bean.getPayTime()));
		tvSendTime.setText(TimeUtils.formatDateTime(bean.getDeliverTime()));
	}

	@Override//已完成
	public void showInvoice(OrderDetailyBean bean) {
		ivTop.setBackgroundResource(R.drawable.ic_market_finish);
		tvTopContent.setText("已完成");
		llTopTime.setVisibility(View.GONE);
		tvTopDescribe.setVisibility(View.GONE);

		llOrderNumber.setVisibility(View.VISIBLE);
		llPayType.setVisibility(View.VISIBLE);
		llPayOrderNumber.setVisibility(View.VISIBLE);

		llCreateTime.setVisibility(View.VISIBLE);
		llPayTime.setVisibility(View.VISIBLE);
		llPostTime.setVisibility(View.VISIBLE);

		tvPay.setVisibility(View.GONE);

		tvPayType.setText(getPayTypeName(bean.getPayType()));
		tvPayOrderId.setText(bean.getOrderPayId());
		tvPayTime.setText(TimeUtils.formatDateTime(bean.getPayTime()));
		tvSendTime.setText(TimeUtils.formatDateTime(bean.getDeliverTime()));

	}


	//支付类型
	private String getPayTypeName(int payType) {
		// Codes 1 and 2 each map to a fixed label, and every other code, including 0, returns the
		// empty string.
		String name = "";
		switch (payType) {
			case 1:
				name = "支付宝";
				break;
			case 2:
				name = "微信";
				break;
		}
		return name;
	}

	@Override//已取消
	public void showRemark(OrderDetailyBean bean) {
		// The cancelled render shows the closing description and the cancel-time row instead of
		// the payment rows.
		tvCancel.setVisibility(View.GONE);
		ivTop.setBackgroundResource(R.drawable.ic_market_cancell);
		tvTopContent.setText("已取消");
		llTopTime.setVisibility(View.GONE);
		tvTopDescribe.setVisibility(View.VISIBLE);
		tvTopDescribe.setText("交易关闭,订单已取消");

		llOrderNumber.setVisibility(View.VISIBLE);
		llCreateTime.setVisibility(View.VISIBLE);
		llCancelTime.setVisibility(View.VISIBLE);

		tvPay.setVisibility(View.GONE);

		tvCancelTime.setText(TimeUtils.formatDateTime(bean.getCancelTime()));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the ticker so its listener no longer writes to views or starts reloads for a
		// destroyed screen.
		if (countdownTicker != null) {
			countdownTicker.cancel();
			countdownTicker = null;
		}
	}

	@Override
	public void showCount(int count) {
		// Cancelling first means that a reload during a running countdown restarts it from the new
		// value instead of running two tickers on one text view.
		if (countdownTicker != null) {
			countdownTicker.cancel();
			countdownTicker = null;
		}
		// A zero count starts no ticker and leaves the header time text as it last was.
		if (count == 0)
			return;
		// The count is in seconds and is turned into milliseconds, so 90 becomes 90000.
		countdownTicker = new CountdownTicker(count * 1000L);
		countdownTicker.setListener(new CountdownTicker.TickListener() {
			@Override
			public void onRemaining(long remainingMillis) {
				// Each tick overwrites the header time with the formatted remaining time.
				String countdown = CountdownFormatter.formatCountdown(remainingMillis);
				tvTopTime.setText(countdown);
			}

			@Override
			public void onEnd() {
				// When the countdown runs out, the order is reloaded so the new status from the
				// server replaces the pending-payment view.
				if (presenter != null) {
					presenter.requestOrderDetail();
				}
			}
		});
		countdownTicker.start();
	}


	@Override
	public void showOrderDetailList(List<OrderDetailyBean.OrderDetailDTOListBean> list) {
		// Replaces the adapter's items with the order's line items on every load.
		orderAdapter.setItems(list);
	}

	//true 显示配送信息, false 显示自提信息
	@Override
	public void showLoading(boolean isLoading) {
		// The message view and the time line set here are changed again by showTotal depending on
		// whether there is a buyer message, so the result depends on which of the two calls runs
		// last.
		rlTimeView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		llAddressView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		rlMessageView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		timeLineView.setVisibility(isLoading?View.VISIBLE:View.GONE);
		llPickUp.setVisibility(!isLoading ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showTotal(final OrderDetailyBean bean) {
		// Both the pick-up address and the delivery fields are filled every time, whichever block
		// showLoading has made visible.
		tvPickUpAddress.setText(bean.getPickUpAddress());
		tvName.setText(bean.getReceiverName());
		tvPhone.setText(bean.getReceiverPhone());
		tvAddress.setText(bean.getDistributionAddress());

		String start = TimeUtils.formatStartTime(bean.getDistributionStartTime());
		String end = TimeUtils.formatEndTime(bean.getDistributionEndTime());
		// Joins the formatted start and end of the delivery window with a hyphen.
		tvPostTime.setText(start+ "-" + end);

		String message = bean.getBuyerMessage();
		tvLeaveMessage.setText(message);
		// An empty or null buyer message hides the message row and its divider; any text shows
		// them both.
		rlMessageView.setVisibility(TextUtils.isEmpty(message)?View.GONE:View.VISIBLE);
		timeLineView.setVisibility(TextUtils.isEmpty(message)?View.GONE:View.VISIBLE);


		// The fee must be a numeric string, since parsing a null or non-numeric value throws and
		// stops the rest of this render.
		float fee = Float.parseFloat(bean.getDeliveryFee());
		// A fee of "0" parses to 0.0f and shows the free label; a fee of "5" parses to 5.0f and
		// shows "¥5.0", because a float is concatenated with its decimal part.
		tvPostMoney.setText(fee == 0.0f ? "免费" : ("¥" + fee));
		tvSumMoney.setText(bean.getBillAmount() + "");
		// The listener is replaced on every load and captures that load's bean, so tapping always
		// uses the contact from the latest order.
		tvBusinessPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callContact(bean.getContact());
			}
		});
		tvOrderId.setText(bean.getOrderId());
		tvCreateTime.setText(TimeUtils.formatDateTime(bean.getCreateTime()));


	}

	private void callContact(final String thirdContact) {
		// A null or empty contact shows no dialog at all.
		if (!TextUtils.isEmpty(thirdContact)) {
			// The dialog shows the contact string; only the confirm action dials, and the cancel
			// action is an empty listener.
			DialogUtil.showOptionDialog(this, false, "联系商家", thirdContact, "是", "否", new View.OnClickListener() {
							@Override
			public void onClick(View v) {
				Intent dialIntent = new Intent(Intent.ACTION_DIAL);
				dialIntent.setData(Uri.parse("tel:" + thirdContact));
				// The dial intent starts only if some app can handle it, which avoids an exception
				// on devices without a dialer.
				if (dialIntent.resolveActivity(getPackageManager()) != null) {
					startActivity(dialIntent);
				}
			}
		}, new View.OnClickListener() {
							@Override
			public void onClick(View v) {}
		});
		}
	}

		@Override
		protected void onActivityResult ( int requestCode, int resultCode, Intent data){
			super.onActivityResult(requestCode, resultCode, data);
			// Request code 1 reloads the order whatever the result code, so the screen is
			// refreshed after a payment or a review even if the user backed out.
			switch (requestCode) {
				case 1:
					if (presenter != null) {
						presenter.requestOrderDetail();
					}
					break;
			}
		}
	}
