/*
 * Supplier contract whose implementers return three lists, of BuildingInfo, PartInfo and RoomInfo
 * entities, when asked.
 */
package com.selnora.tuchao.listener;

import com.selnora.tuchao.storage.entity.BuildingInfo;
import com.selnora.tuchao.storage.entity.PartInfo;
import com.selnora.tuchao.storage.entity.RoomInfo;

import java.util.List;

public interface HousingSource {
    List<BuildingInfo> getBuildings();

    List<PartInfo> getParts();

    List<RoomInfo> getRooms();
}
