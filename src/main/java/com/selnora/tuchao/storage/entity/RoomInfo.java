/*
 * Pairs a room's id with its room label, both read-only.
 */
package com.selnora.tuchao.storage.entity;

public class RoomInfo {

    private long id;
    private String room;

    public long getId() {
        return id;
    }

    public String getRoom() {
        return room;
    }

}
