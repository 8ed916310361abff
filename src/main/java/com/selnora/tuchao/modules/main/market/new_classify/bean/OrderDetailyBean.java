package com.selnora.tuchao.modules.main.market.new_classify.bean;

import java.util.List;

/**
 * 超市订单详情（com.selnora.orderDetail）。时间均为秒。
 */
public class OrderDetailyBean {
    private String orderId;
    private int status;
    private String billAmount;
    private String deliveryFee;
    private int payType;
    private String orderPayId;
    private long createTime;
    private long payTime;
    private long deliverTime;
    private long cancelTime;
    private long refundCountdown;
    private int logisticsType;
    private String pickUpAddress;
    private String receiverName;
    private String receiverPhone;
    private String distributionAddress;
    private long distributionStartTime;
    private long distributionEndTime;
    private String buyerMessage;
    private String contact;
    private List<OrderDetailDTOListBean> orderDetailDTOList;

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public int getPayType() {
        return payType;
    }

    public String getOrderPayId() {
        return orderPayId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public long getDeliverTime() {
        return deliverTime;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public long getRefundCountdown() {
        return refundCountdown;
    }

    public int getLogisticsType() {
        return logisticsType;
    }

    public String getPickUpAddress() {
        return pickUpAddress;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getDistributionAddress() {
        return distributionAddress;
    }

    public long getDistributionStartTime() {
        return distributionStartTime;
    }

    public long getDistributionEndTime() {
        return distributionEndTime;
    }

    public String getBuyerMessage() {
        return buyerMessage;
    }

    public String getContact() {
        return contact;
    }

    public List<OrderDetailDTOListBean> getOrderDetailDTOList() {
        return orderDetailDTOList;
    }

    /**
     * 订单中的一行商品
     */
    public static class OrderDetailDTOListBean {
        private String orderDetailId;
        private String itemName;
        private String itemImage;
        private String itemBillAmount;
        private int quantity;
        private int refundState;
        private int isAfter;
        private String refuseRefundReason;
        private String uniqueKey;

        public String getOrderDetailId() {
            return orderDetailId;
        }

        public String getItemName() {
            return itemName;
        }

        public String getItemImage() {
            return itemImage;
        }

        public String getItemBillAmount() {
            return itemBillAmount;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getRefundState() {
            return refundState;
        }

        public int getIsAfter() {
            return isAfter;
        }

        public String getRefuseRefundReason() {
            return refuseRefundReason;
        }

        public String getUniqueKey() {
            return uniqueKey;
        }

        public void setUniqueKey(String uniqueKey) {
            this.uniqueKey = uniqueKey;
        }
    }
}
