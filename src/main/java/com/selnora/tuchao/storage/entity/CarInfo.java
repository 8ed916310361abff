/*
 * Parking data: property phone, carport and car lists, and canEdit, which means editable only when
 * it is 1.
 */
package com.selnora.tuchao.storage.entity;

import java.util.List;

public class CarInfo {

    public String propertyPhone;
    public int canEdit;

    public List<Carprot> carports;
    public List<Car> cars;

    public boolean isCanEdit(){
        return canEdit==1;
    }
}
