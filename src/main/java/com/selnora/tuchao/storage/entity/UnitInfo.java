package com.selnora.tuchao.storage.entity;

import java.util.List;

public class UnitInfo {

    private String unit;
    private List<RoomInfo> rooms;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<RoomInfo> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomInfo> rooms) {
        this.rooms = rooms;
    }

}
