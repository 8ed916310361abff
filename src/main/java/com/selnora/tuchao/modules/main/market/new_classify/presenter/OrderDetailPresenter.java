/*
 * Loads one order's details by id and feeds the parsed result to the view. First comes a
 * status-dependent view call, then the loading flag, the totals and the line items. Construct the
 * presenter with the view, call setOrderId, then call dispatch. The last parsed result stays
 * available from getOrderDetail, which returns null until a request succeeds.
 */
package com.selnora.tuchao.modules.main.market.new_classify.presenter;

import almedex.adjcommon.error.ErrorCode;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.modules.main.market.new_classify.bean.OrderDetailyBean;
import com.selnora.tuchao.modules.main.market.new_classify.contract.OrderContract;

import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

public class OrderDetailPresenter implements OrderContract.OrderPresenter {
    /**
     * Last successfully parsed detail. A failed or unparsable response leaves the previous value
     * in place.
     */
    private OrderDetailyBean orderDetail;
    private OrderContract.OrderView view;
    private Context context;
    private String orderId;

    public OrderDetailPresenter(OrderContract.OrderView view) {
        this.view = view;
        // The context is read from the view once, here, and reused for every request.
        this.context = this.view.getViewContext();
    }

    @Override
    public void dispatchIntent(Intent intent) {

    }

    @Override
    public void dispatch() {
        requestOrderDetail();
    }

    /**
     * This must be set before dispatch(), since the request reads it.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public OrderDetailyBean getOrderDetail() {
        return orderDetail;
    }

    //获取订单详情
    public void requestOrderDetail() {
        ApiRequests.getOrderDetail(context, orderId, new NotifyListener() {
            @Override
            public void onNotify(Object code, Object data) {
                // Any other code is ignored, and the view receives no call at all.
                if (code == ErrorCode.NO_ERROR) {
                    OrderDetailyBean parsed = JsonUtils.fromJson(data.toString(), OrderDetailyBean.class);
                    // Unparsable data returns before anything is stored or shown.
                    if (parsed == null) {
                        return;
                    }
                    orderDetail = parsed;
                    Log.d("chance", "Status:" + orderDetail.getStatus());
                    orderDetail.getStatus();
                    // Each status picks one view call. Status 1 also shows the refund countdown.
                    // Statuses 2 and 7 share showInvoice, 4 and 5 share showAddress, and 8, 9 and
                    // 11 share showRemark. Any unlisted status, such as 10, skips this switch but
                    // still gets the calls below it.
                    switch (orderDetail.getStatus()) {
                        case 1:
                            view.showOrderDetail(orderDetail);
                            view.showCount((int) orderDetail.getRefundCountdown());
                            break;
                        case 2:
                            view.showInvoice(orderDetail);
                            break;
                        case 3:
                            view.showOrderStatus(orderDetail);
                            break;
                        case 4:
                            view.showAddress(orderDetail);
                            break;
                        case 5:
                            view.showAddress(orderDetail);
                            break;
                        case 6:
                            view.showPayInfo(orderDetail);
                            break;
                        case 7:
                            view.showInvoice(orderDetail);
                            break;
                        case 8:
                            view.showRemark(orderDetail);
                            break;
                        case 9:
                            view.showRemark(orderDetail);
                            break;
                        case 11:
                            view.showRemark(orderDetail);
                            break;
                    }
                    int logisticsType = orderDetail.getLogisticsType();
                    // Passes true for every logistics type except 2.
                    view.showLoading(logisticsType != 2);
                    view.showTotal(orderDetail);
                    List<OrderDetailyBean.OrderDetailDTOListBean> list = orderDetail.getOrderDetailDTOList();
                    // A null line-item list skips only this call; the totals above have already
                    // been shown.
                    if (list != null) {
                        view.showOrderDetailList(list);
                    }
                }
            }
        });
    }
}
