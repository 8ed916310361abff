/*
 * Holds one part name with its buildings and a flag that counts as default only when isDefaultPart
 * equals 1.
 */
package com.selnora.tuchao.storage.entity;

import java.util.List;

public class PartInfo {

    private String part;
    private List<BuildingInfo> buildings;
    private int isDefaultPart;

    public String getPart() {
        return part;
    }

    public List<BuildingInfo> getBuildings() {
        return buildings;
    }

    public boolean isDefaultPart() {
        return isDefaultPart == 1;
    }
}
