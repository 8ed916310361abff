package com.selnora.tuchao.modules.main.market.new_classify.bean;

import java.util.List;

/**
 * 一个分类和它下面的商品
 */
public class NewMarketClassifyBean {
    private String categoryName;
    private List<VegetableListBean> vegetableList;

    public String getCategoryName() {
        return categoryName;
    }

    public List<VegetableListBean> getVegetableList() {
        return vegetableList;
    }

    public static class VegetableListBean {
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

        public Integer getSold() {
            return sold;
        }
    }
}
