/*
 * Contract between an order screen's presenter and view: the presenter adds nothing to
 * IntentDispatcher, and the view extends MessageView with a loading toggle, a count, and one show
 * method per order section, each fed the same OrderDetailyBean or its detail list.
 */
package com.selnora.tuchao.modules.main.market.new_classify.contract;

import com.selnora.tuchao.modules.IntentDispatcher;
import com.selnora.tuchao.modules.MessageView;
import com.selnora.tuchao.modules.main.market.new_classify.bean.OrderDetailyBean;

import java.util.List;

public interface OrderContract {

    interface OrderPresenter extends IntentDispatcher {

    }

    interface OrderView extends MessageView {

        void showLoading(boolean flag);

        void showCount(int count);

        void showOrderStatus(OrderDetailyBean bean);

        void showAddress(OrderDetailyBean bean);

        void showPayInfo(OrderDetailyBean bean);

        void showInvoice(OrderDetailyBean bean);

        void showTotal(OrderDetailyBean bean);

        void showRemark(OrderDetailyBean bean);

        void showOrderDetailList(List<OrderDetailyBean.OrderDetailDTOListBean> list);

        void showOrderDetail(OrderDetailyBean bean);
    }

}
