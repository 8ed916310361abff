/*
 * Holds a community's rooms as nested maps keyed by part, then building, then unit, ending in a
 * list of room names, and turns each level into sorted display lists. The part key
 * adj_default_part_key marks a community whose buildings sit directly under one default part:
 * getDefaultPartBuilding reads that part, and getAllParts then returns null. The building, unit
 * and room lookups each sort raw keys numerically with the shared comparator, then pass every key
 * through the matching AddressUtil append method. Each lookup returns null, not an empty list,
 * when its level is missing or empty.
 */
package com.selnora.tuchao.storage.entity;

import com.selnora.tuchao.utils.AddressUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 小区房间信息：分区 -> 楼栋 -> 单元 -> 房间
 */
public class CommunityRoomInfo {
	private static final String JSON_NODE_PARTS			= "parts";
	private static final String TAG = "CommunityRoomInfo";
	/**
	 * Every lookup calls methods on this map directly, so it must not be null. setLstRoomInfo
	 * replaces it as given.
	 */
	private Map<String,Map<String,Map<String,List<String>>>> mapRoomInfo;

    public CommunityRoomInfo(){
        mapRoomInfo = new HashMap<>();
    }

    public Map<String,Map<String,Map<String,List<String>>>> getMapRoomInfo() {
        return mapRoomInfo;
    }

    public void setLstRoomInfo(Map<String,Map<String,Map<String,List<String>>>> pMapRoomInfo) {
        this.mapRoomInfo = pMapRoomInfo;
    }

    /**
     * True as soon as any part key exists, the default part included.
     */
    public boolean hasRoomInfo(){
        return mapRoomInfo.size() > 0;
    }

    public List<String> getAllParts(){

        List<String> lstParts = null;

        // When the default part is present, this returns null even if other parts exist. An empty
        // map also gives null. The order follows HashMap key order and is not sorted.
        if(!mapRoomInfo.containsKey("adj_default_part_key")) {
            if (mapRoomInfo.size() > 0) {
                lstParts = new ArrayList<>(mapRoomInfo.keySet());
            }
        }

        return lstParts;
    }

    public List<String> getDefaultPartBuilding(){
        return getAllBuildingByPart("adj_default_part_key");
    }

    public List<String> getAllBuildingByPart(String pPart){

        List<String> lstBuilding = null;
        Map<String,Map<String,List<String>>> mapBuildings = mapRoomInfo.get(pPart);

        if(mapBuildings != null && mapBuildings.size() > 0){

            lstBuilding = new ArrayList<>();
            Set<String> lstCollection = mapBuildings.keySet();
            List<String> lstKeyValue = new ArrayList<>();

            // Copies the keys into a list so they can be sorted without touching the map.
            for(String item : lstCollection){

               lstKeyValue.add(item);
            }
            // key排序
            Collections.sort(lstKeyValue, comparator);

            for (String item : lstKeyValue) {
                // Sorting happens on the raw keys before AddressUtil adds its text, so keys "10",
                // "2", "3" come out in the order 2, 3, 10.
                lstBuilding.add(AddressUtil.appendBuilding(item));
            }
        }

        return lstBuilding;
    }

    public List<String> getAllUnitByBuilding(String pPart, String pBuilding){

        List<String> lstUnit = null;
        Map<String,Map<String,List<String>>> mapBuildings = mapRoomInfo.get(pPart);

        if(mapBuildings != null && mapBuildings.size() > 0){

           // pBuilding is looked up exactly as stored as a map key.
           Map<String,List<String>> mapUnits = mapBuildings.get(pBuilding);

            if(mapUnits != null && mapUnits.size() > 0){

                lstUnit = new ArrayList<>();
                Set<String> lstCollection = mapUnits.keySet();
                List<String> lstKeyValue = new ArrayList<>();

                for(String item : lstCollection){

                    lstKeyValue.add(item);
                }

                // key排序
                Collections.sort(lstKeyValue, comparator);

                for (String item : lstKeyValue) {
                    lstUnit.add(AddressUtil.appendUnit(item));
                }
            }
        }

        return lstUnit;
    }

    public List<String> getAllRoomByBuilding(String pPart, String pBuilding,String pUnit){

        List<String> lstRooms = null;
        Map<String,Map<String,List<String>>> mapBuildings = mapRoomInfo.get(pPart);

        if(mapBuildings != null && mapBuildings.size() > 0){

            Map<String,List<String>> mapUnits = mapBuildings.get(pBuilding);

            if(mapUnits != null && mapUnits.size() > 0){

                List<String> lstKeyValue = mapUnits.get(pUnit);
                // A missing unit returns null at once. A unit with an empty list gives an empty
                // list.
                if (lstKeyValue == null) { return null; }

                // key排序
                Collections.sort(lstKeyValue, comparator);

                lstRooms = new ArrayList<>();

                for(String item : lstKeyValue){
                    lstRooms.add(AddressUtil.appendRoom(item));
                }
            }
        }

        return lstRooms;
    }

    /**
     * Compares keys as integers; keys that are not numbers compare as equal.
     */
    private Comparator<String> comparator = new Comparator<String>() {
        @Override
        public int compare(String pLhs, String pRhs) {
            int iRet = 0;

            try{
                int iLeft = Integer.parseInt(pLhs);
                int iRight = Integer.parseInt(pRhs);
                if(iLeft != iRight){
                    // Compares the values instead of subtracting them, so extreme values cannot
                    // wrap around. For "3" against "12" the result is -1.
                    iRet = iLeft > iRight ? 1 : -1;
                }
            }catch (Exception ex){
                // A non-numeric key prints a stack trace on every comparison it takes part in, and
                // the pair is still returned as equal.
                ex.printStackTrace();
            }

            return iRet;
        }
    };
}
