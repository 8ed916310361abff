package com.selnora.tuchao.modules.main.market.bean;

import java.util.List;

/**
 * 下单返回：总价和每个店铺的订单
 */
public class OrderBean {
    private String totalPrice;
    private List<ShopOrderDTOBean> shopOrderDTO;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<ShopOrderDTOBean> getShopOrderDTO() {
        return shopOrderDTO;
    }

    public void setShopOrderDTO(List<ShopOrderDTOBean> shopOrderDTO) {
        this.shopOrderDTO = shopOrderDTO;
    }

    public static class ShopOrderDTOBean {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
