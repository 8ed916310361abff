/*
 * Holds one carport name, which Gson reads from the JSON key carport_name.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class Carprot {

    @SerializedName("carport_name")
    public String place;
}
