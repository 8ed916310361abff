package com.selnora.tuchao.storage.entity;

import java.util.List;

public class BuildingInfo {

    private String building;
    private List<UnitInfo> units;

    public String getBuilding() {
        return building;
    }

    public List<UnitInfo> getUnits() {
        return units;
    }

}
