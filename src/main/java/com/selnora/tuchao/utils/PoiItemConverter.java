package com.selnora.tuchao.utils;

import com.amap.api.services.core.PoiItem;
import com.selnora.tuchao.storage.entity.PoiItemInfo;

public class PoiItemConverter {
    public static PoiItemInfo toPoiItemInfo(PoiItem poiItem) {
        PoiItemInfo info = new PoiItemInfo();
        info.setPoi(poiItem.getPoiId());
        info.setAdcode(poiItem.getAdCode());
        info.setAddress(poiItem.getSnippet());
        info.setAdname(poiItem.getAdName());
        info.setCityCode(poiItem.getCityCode());
        info.setCityName(poiItem.getCityName());
        info.setTel(poiItem.getTel());
        info.setDistance(poiItem.getDistance());
        info.setLati(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
        info.setLongi(String.valueOf(poiItem.getLatLonPoint().getLongitude()));
        info.setName(poiItem.getTitle());
        info.setPcode(poiItem.getProvinceCode());
        info.setPname(poiItem.getProvinceName());
        info.setType(poiItem.getTypeDes());
        return info;
    }
}
