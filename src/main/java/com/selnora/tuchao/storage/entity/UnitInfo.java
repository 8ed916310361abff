/*
 * Holds one unit label with the RoomInfo entries under it, both read-only.
 */
package com.selnora.tuchao.storage.entity;

import java.util.List;

public class UnitInfo {

    private String unit;
    private List<RoomInfo> rooms;

    public String getUnit() {
        return unit;
    }

    public List<RoomInfo> getRooms() {
        return rooms;
    }

}
