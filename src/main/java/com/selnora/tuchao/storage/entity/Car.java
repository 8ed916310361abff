/*
 * Public-field car record holding its id, plate number and status as strings.
 */
package com.selnora.tuchao.storage.entity;

public class Car {

    public String id;
    public String plate_num;
    public String status;
}
