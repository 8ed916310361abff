/*
 * Computes the great-circle distance between two Locations with the haversine formula on a sphere
 * of radius 6378137 m, in whole meters. It formats the result as Chinese text: meters below 1000,
 * kilometers with one decimal below 1,000,000, and ">1000公里" beyond that. A null location, any
 * coordinate of exactly 0, or a zero distance yields null text.
 */
package com.selnora.tuchao.utils;

import android.location.Location;

public class DistanceUtils {


    /**
     * 角度转弧度
     *
     * @param radians 角度值
     *
     * @return double 弧度值
     */
    private static double toRadians(double radians) {
        // The input is in degrees: 180 gives π.
        return Math.PI*radians/180.0;
    }

    /**
     * 计算距离
     * @param sLocation
     * @param eLocation
     * @return distance_str
     */
    public static final  String getDistanceText(Location sLocation,Location eLocation){
        return formatDistance(distanceMeters(sLocation,eLocation));

    }

    /**
     * Same result as getDistanceText; it only delegates.
     */
    public static String formatDistance(Location sLocation, Location eLocation) {
        return getDistanceText(sLocation, eLocation);
    }

    private static int distanceMeters(Location sLocation,Location eLocation){
        int dis = 0;
        if (sLocation != null && eLocation != null) {
            // A coordinate of exactly 0 counts as unset, so dis stays 0 and formatDistance returns
            // null.
            if (sLocation.getLongitude()!=0&&sLocation.getLatitude()!=0
                    &&eLocation.getLongitude()!=0&&eLocation.getLatitude()!=0   ){
                // The int cast drops any fractional meters.
                dis = (int)haversineDistance(sLocation.getLongitude(),
                        sLocation.getLatitude(), eLocation.getLongitude(),
                        eLocation.getLatitude());
            }
        }
        return dis;
    }


    /**
     * 格式化成字符串 0返回null <1000米 <1000 000米 >1000公里
     * @param metersDistance
     * @return
     */
    public static final String formatDistance(int metersDistance){
        String distance_str;
        if(metersDistance==0){
            distance_str=null;
        }else if(metersDistance<1000){
            distance_str=metersDistance+"米";
        }else if(metersDistance<1000000){
            // The decimal is the hundreds digit, truncated rather than rounded: 12345 gives
            // "12.3公里".
            distance_str= String.format("%d.%d公里",metersDistance/1000,(metersDistance%1000)/100);
        }else{
            distance_str=">1000公里";
        }
        return distance_str;
    }

    /**
     * 半正矢公式计算两点间距离
     * @param longitude
     * @param latitude
     * @param longitude2
     * @param latitude2
     * @return metersDistance
     */
    private static double haversineDistance(double longitude, double latitude,
                                            double longitude2, double latitude2) {
// 经纬度转地球上的弧度
        double radLatitude1 = toRadians(latitude);
        double radLatitude2 = toRadians(latitude2);
        double a = radLatitude1 - radLatitude2;
        double b = toRadians(longitude) - toRadians(longitude2);
        double s = 2 * Math.asin(Math
                .sqrt(Math.pow(Math.sin(a / 2), 2)
                        + Math.cos(radLatitude1) * Math.cos(radLatitude2)
                        * Math.pow(Math.sin(b / 2), 2)));

        // Scales the central angle in radians by the sphere radius in meters.
        s = s * 6378137.0;
// 取整
        s = Math.round(s * 10000) / 10000;
        return s;
    }

}
