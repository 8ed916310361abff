/*
 * Carries the price summary of a cart selection. It holds the overall price, original total,
 * discount and carriage fee as strings, plus one ShopPriceListBean per shop. hasShopBelowSendPrice
 * walks the per-shop entries and reports whether any of them has its isFullSendPrice flag equal to
 * 0.
 */
package com.selnora.tuchao.modules.main.market.bean;

import java.util.List;

public class PriceBean {
    private String price;
    private String totalOriginalPrice;
    private String totalDiscount;
    private String carriageFee;
    private List<ShopPriceListBean> shopPriceList;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getTotalOriginalPrice() {
        return totalOriginalPrice;
    }

    public void setTotalOriginalPrice(String totalOriginalPrice) {
        this.totalOriginalPrice = totalOriginalPrice;
    }

    public String getCarriageFee() {
        return carriageFee;
    }

    public void setCarriageFee(String carriageFee) {
        this.carriageFee = carriageFee;
    }

    public List<ShopPriceListBean> getShopPriceList() {
        return shopPriceList;
    }

    public void setShopPriceList(List<ShopPriceListBean> shopPriceList) {
        this.shopPriceList = shopPriceList;
    }

    /**
     * True when any shop of the selection is still below its minimum order price.
     */
    public boolean hasShopBelowSendPrice() {
        // A null shop list gives false, and so does an empty one, because the loop then runs zero
        // times.
        if (shopPriceList != null) {
            for (ShopPriceListBean shop : shopPriceList) {
                // Comparing through Integer.valueOf(0).equals avoids unboxing, so a null flag
                // counts as met and does not throw. Any non-zero flag also counts as met. Example:
                // flags [1, null, 0] return true when the third shop is reached.
                if (Integer.valueOf(0).equals(shop.getIsFullSendPrice())) return true;
            }
        }
        return false;
    }

    /**
     * Holds one shop's totals as strings. differencePrice and isFullSendPrice have getters but no
     * setters and are package-private, so code outside this package can only read them.
     */
    public static class ShopPriceListBean {
        private int shopId;
        private String shopTotalDiscount;
        private String shopTotalOriginalPrice;
        private String shopTotalPrice;
        private String shopTotalCarriageFee;
        /**
         * hasShopBelowSendPrice never reads differencePrice; it looks only at isFullSendPrice.
         */
        String differencePrice; // 距离满减等额
        Integer isFullSendPrice;//是否满减金额

        public Integer getIsFullSendPrice() {
            return isFullSendPrice;
        }

        public String getDifferencePrice() {
            return differencePrice;
        }

        public String getShopTotalOriginalPrice() {
            return shopTotalOriginalPrice;
        }

        public void setShopTotalOriginalPrice(String shopTotalOriginalPrice) {
            this.shopTotalOriginalPrice = shopTotalOriginalPrice;
        }

        public String getShopTotalPrice() {
            return shopTotalPrice;
        }

        public void setShopTotalPrice(String shopTotalPrice) {
            this.shopTotalPrice = shopTotalPrice;
        }

        public String getShopTotalCarriageFee() {
            return shopTotalCarriageFee;
        }

        public void setShopTotalCarriageFee(String shopTotalCarriageFee) {
            this.shopTotalCarriageFee = shopTotalCarriageFee;
        }


        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public String getShopTotalDiscount() {
            return shopTotalDiscount;
        }

        public void setShopTotalDiscount(String shopTotalDiscount) {
            this.shopTotalDiscount = shopTotalDiscount;
        }
    }
}
