/*
 * Callers set the six public fields directly, and getMap copies every one into a new HashMap with
 * plain put. The numeric fields and tohome are concatenated with "", so those entries are always
 * strings.
 */
package com.selnora.tuchao.storage.entity.post;

import almedex.adjcommon.base.params.IParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 再次校验订单金额
 */
public class PostCheckPrice implements IParams {


    public long partnerId;
    public long hongbaoId;
    public String teamIds;
    public int isUsePoint;//是否使用懂点
    public String tohome;
    public long express_id;//地址ID、配送时必传


    public static final String PARTNERID = "partnerId";
    public static final String HONGBAOID = "hongbaoId";
    public static final String TEAMIDS = "teamIds";
    public static final String ISUSEPOINT = "isUsePoint";
    public static final String TOHOME = "tohome";
    public static final String EXPRESS_ID = "express_id";//地址ID、配送时必传

    @Override
    public Map<String, String> getMap() {
        Map<String, String> params = new HashMap();
        params.put(PARTNERID, "" + partnerId);
        params.put(HONGBAOID, "" + hongbaoId);
        // Put as is, so an unset teamIds leaves a null value under its key; HashMap accepts null
        // values.
        params.put(TEAMIDS, teamIds);
        params.put(ISUSEPOINT, "" + isUsePoint);
        params.put(TOHOME, "" + tohome);
        // An unset express_id is sent as "0".
        params.put(EXPRESS_ID, "" + express_id);
        return params;
    }
}
