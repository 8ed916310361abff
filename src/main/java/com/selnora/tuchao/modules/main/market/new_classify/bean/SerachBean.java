package com.selnora.tuchao.modules.main.market.new_classify.bean;

import java.util.List;

/**
 * 商品搜索结果的一页
 */
public class SerachBean {
    private List<VegetablesListBean> vegetablesList;

    public List<VegetablesListBean> getVegetablesList() {
        return vegetablesList;
    }

    public static class VegetablesListBean {
        private String itemId;
        private Long skuId;
        private String name;
        private String img;
        private String discountPrice;
        private int buyCount;
        private Integer sold;

        public String getItemId() {
            return itemId;
        }

        public Long getSkuId() {
            return skuId;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public int getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(int buyCount) {
            this.buyCount = buyCount;
        }

        public Integer getSold() {
            return sold;
        }
    }
}
