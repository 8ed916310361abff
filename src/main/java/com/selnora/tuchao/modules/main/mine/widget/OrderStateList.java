/*
 * Shows an order's identifier and its timeline as key/value rows in a vertical layout. The setters
 * only store values: an order or replenish number, or a timestamp saved in timeLabels with a label
 * resource id. refreshItems must be called after the setters to build the rows. Each call clears
 * all child views and adds one identifier row, if any, then one row per stored timestamp in
 * insertion order.
 */
package com.selnora.tuchao.modules.main.mine.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.utils.CommonUtils;
import com.selnora.tuchao.utils.TimeUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderStateList extends LinearLayout {

	private Context context;
	private String orderNo, replenishOrderNo;
	/**
	 * Keyed by timestamp, so two events at the same time share one row: the later label replaces
	 * the earlier, and the row keeps the first position. LinkedHashMap keeps rows in the order the
	 * setters were first called.
	 */
	private Map<Long, Integer> timeLabels = new LinkedHashMap<Long, Integer>();

	public OrderStateList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
	}

	public void refreshItems() {
		if (timeLabels != null) {
			removeAllViews();
			// Only one identifier row is shown; a non-empty orderNo takes priority over
			// replenishOrderNo.
			if (!TextUtils.isEmpty(orderNo))
				addRow(CommonUtils.getResString(context, R.string.order_no), orderNo);
			else if (!TextUtils.isEmpty(replenishOrderNo))
				addRow(CommonUtils.getResString(context, R.string.replenish_no), replenishOrderNo);

			for (Long time : timeLabels.keySet()) {
				// Each label is a resource id resolved per row, and each time is formatted with
				// TimeUtils.formatTime.
				addRow(CommonUtils.getResString(context, timeLabels.get(time)), TimeUtils.formatTime(time));
			}
		}
	}

	private void addRow(String key, String value) {
		// Inflated without a parent and then added, so every call appends a fresh row below the
		// previous ones.
		View view = LayoutInflater.from(context).inflate(R.layout.item_order_state, null);

		TextView keyText = (TextView) view.findViewById(R.id.tv_key);
		TextView valueText = (TextView) view.findViewById(R.id.tv_value);

		keyText.setText(key);
		valueText.setText(value);

		addView(view);
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setReplenishOrderNo(String replenishOrderNo) {
		this.replenishOrderNo = replenishOrderNo;
	}

	public void setCreateTime(long time) {
		// Zero or negative times are ignored, so events that never happened add no row; the other
		// time setters follow the same rule.
		if (time > 0)
			timeLabels.put(time, R.string.generate_time);
	}

	public void setPayTime(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.pay_time);
	}

	public void setDeliveredTime(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.assure_accept_time);
	}

	public void setCancelTime(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.order_cancel_time);
	}

	public void setDeliveringTime(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.partner_assure_time);
	}

	public void setDelivering2Time(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.send_time);
	}

	public void setRefundReqTime(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.refundreq_time);
	}

	public void setArbitratingTime(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.arbitrating_time);
	}

	public void setRefundedTime(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.refunded_time);
	}

	public void setConsumeTime(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.consume_time);
	}

	public void setReplenishTime(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.replenish_time);
	}

	public void setReplenishCreateTime(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.replenish_create_time);
	}

	public void setReplenishSendTime(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.replenish_send_time);
	}

	public void setReplenishDeliverTime(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.replenish_deliver_time);
	}

	public void setReplenishAcceptTime(long time) {
		if (time > 0)
			timeLabels.put(time, R.string.replenish_accept_time);
	}
}
