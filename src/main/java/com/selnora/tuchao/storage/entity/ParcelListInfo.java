/*
 * Wraps a list of ParcelInfo that starts empty, so getLstParcels returns an empty list rather than
 * null until setLstParcels replaces it.
 */
package com.selnora.tuchao.storage.entity;

import java.util.ArrayList;
import java.util.List;

public class ParcelListInfo {
    private static final String JSON_NODE_PARCELS = "packages";

    private List<ParcelInfo> lstParcels = new ArrayList<>();

    public List<ParcelInfo> getLstParcels() {
        return lstParcels;
    }

    public void setLstParcels(List<ParcelInfo> lstParcels) {
        this.lstParcels = lstParcels;
    }
}
