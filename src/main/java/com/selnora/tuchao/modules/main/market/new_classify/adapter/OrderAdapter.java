/*
 * Shows the lines of one order, each with name, image, billed price, quantity and refund state,
 * and starts a refund check when the refund view is tapped. The check asks the server whether a
 * refund may be applied for that line. On success, the line's isAfter value picks the outcome: a
 * toast that a refund is pending, the refund screen with the line as JSON, or a toast that
 * shipping was more than 24 hours ago. Items come only from setItems, which redraws the whole
 * list.
 */
package com.selnora.tuchao.modules.main.market.new_classify.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.market.activity.MarketRefundActivity;
import com.selnora.tuchao.modules.main.market.new_classify.bean.OrderDetaillyBean;
import com.selnora.tuchao.modules.main.market.new_classify.bean.OrderDetailyBean;
import com.selnora.tuchao.modules.main.market.new_classify.utils.ToastHelper;
import com.selnora.tuchao.view.RefundTextView;

import java.util.List;

import almedex.adjcommon.error.ErrorCode;
import ycw.base.callback.NotifyListener;
import ycw.base.ui.AdjImageView;
import ycw.base.util.JsonUtils;

public class OrderAdapter extends RecyclerView.Adapter {

  private Context context;
  private List<OrderDetailyBean.OrderDetailDTOListBean> items;

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((OrderViewHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public OrderAdapter(Context context) {
    this.context = context;
  }

  /**
   * Replaces the list and redraws every row. A null list shows zero rows.
   */
  public void setItems(List<OrderDetailyBean.OrderDetailDTOListBean> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public OrderViewHolder createHolder(ViewGroup parent, int viewType) {
    View inflaterItem = LayoutInflater.from(context).inflate(R.layout.item_market_order, parent, false);
    return new OrderViewHolder(inflaterItem);
  }

  public void bindHolder(OrderViewHolder holder, int position) {
    OrderDetailyBean.OrderDetailDTOListBean bean = items.get(position);

    holder.title.setText(bean.getItemName());
    holder.image.setImage(bean.getItemImage());
    holder.price.setText(bean.getItemBillAmount());
    // E.g. quantity 2 is shown as " x 2".
    holder.quantity.setText(" x " + bean.getQuantity());

    int refundState = bean.getRefundState();
    int isAfter = bean.getIsAfter();

    // The refusal message row is visible only for refund state 3. The reason text is set either
    // way.
    holder.refundMessage.setVisibility(refundState == 3 ? View.VISIBLE:View.GONE);
    holder.refundReason.setText(bean.getRefuseRefundReason());
    holder.refundView.setRefundState(refundState, isAfter);

    // The isAfter value read at bind time becomes the refund type for the tap.
    holder.refundView.setOnClickListener(v -> onRefundClick(bean, isAfter, v));
  }

  final void onRefundClick(OrderDetailyBean.OrderDetailDTOListBean bean, int isAfter, View view) {
    requestRefund(bean, isAfter);
  }

  /**
   * The refund type takes the isAfter values 1 to 3. Any other value does nothing when the check
   * returns isApply 1.
   */
  private void requestRefund(OrderDetailyBean.OrderDetailDTOListBean item, int refundType) {
    ApiRequests.reCheckRefund(context, item.getOrderDetailId(), new NotifyListener() {
      @Override public void onNotify(Object key, Object obj) {
        // Only NO_ERROR answers are acted on; any other result does nothing.
        if (key == ErrorCode.NO_ERROR) {
          OrderDetaillyBean detail = JsonUtils.fromJson(obj.toString(), OrderDetaillyBean.class);
          int isApply = detail.getIsApply();
          String uniqueKey = detail.getUniqueKey();
          // Any isApply other than 1 gives the 24-hour toast, whatever the refund type.
          if (isApply == 1) {
            switch ((refundType)) {
              case 1:
                ToastHelper.showToast("退款申请中,不可申请退款");
                break;
              case 2:
                Intent intent = new Intent(context, MarketRefundActivity.class);
                // The key from the check is stored on the list item before it is serialised, so
                // the refund screen receives it. This changes the adapter's own item.
                item.setUniqueKey(uniqueKey);
                intent.putExtra("refund", JsonUtils.toJson(item));
                context.startActivity(intent);
                break;
              case 3:
                ToastHelper.showToast("发货超过24小时,不可申请退款");
                break;
            }
          } else {
            ToastHelper.showToast("发货超过24小时,不可申请退款");
          }
        }
      }
    });
  }

  @Override public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public static class OrderViewHolder extends RecyclerView.ViewHolder {

    AdjImageView image;
    RefundTextView refundView;
    TextView title;
    TextView price;
    TextView quantity;
    LinearLayout refundMessage;
    TextView refundReason;

    public OrderViewHolder(View itemView) {
      super(itemView);
      title = (TextView) itemView.findViewById(R.id.tvCity);
      image = (AdjImageView) itemView.findViewById(R.id.img);
      price = (TextView) itemView.findViewById(R.id.price);
      quantity = (TextView) itemView.findViewById(R.id.number);
      refundView = (RefundTextView) itemView.findViewById(R.id.refund);
      refundMessage = (LinearLayout) itemView.findViewById(R.id.refund_message);
      refundReason = (TextView) itemView.findViewById(R.id.refund_reason);
    }
  }
}
