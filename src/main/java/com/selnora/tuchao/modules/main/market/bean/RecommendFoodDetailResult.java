/*
 * Holds one recommendation tag's detail: an id, large and small picture addresses, the FoodDetail
 * entries listed under the tag, and an isClose flag. All of these are reference types that stay
 * null until set.
 */
package com.selnora.tuchao.modules.main.market.bean;

import java.util.List;

/**
 * 标签详情返回集合类
 */
public class RecommendFoodDetailResult {
    private Long id;                        //主键ID
    private String bigPicture;              //大图地址
    private String smallPicture;            //小图地址
    private List<FoodDetail> foodDetailList;//标签的列表信息

    /**
     * isClose is a boxed flag whose values are not defined here; unboxing a null value throws
     * NullPointerException.
     */
    Integer isClose;//是否隐藏

    public Integer getIsClose() {
        return isClose;
    }

    public void setIsClose(Integer isClose) {
        this.isClose = isClose;
    }

    public Long getId() {
        return id;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public String getSmallPicture() {
        return smallPicture;
    }

    public List<FoodDetail> getFoodDetailList() {
        return foodDetailList;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }

    public void setSmallPicture(String smallPicture) {
        this.smallPicture = smallPicture;
    }

    public void setFoodDetailList(List<FoodDetail> foodDetailList) {
        this.foodDetailList = foodDetailList;
    }
}
