package com.selnora.tuchao.storage.entity;

import java.util.List;

public class BuildingInfo {

    private String building;
    private List<UnitInfo> units;

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public List<UnitInfo> getUnits() {
        return units;
    }

    public void setUnits(List<UnitInfo> units) {
        this.units = units;
    }

}
