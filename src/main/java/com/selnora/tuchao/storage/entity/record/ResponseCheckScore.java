/*
 * Gson shape of a score check reply: a total score and a message.
 */
package com.selnora.tuchao.storage.entity.record;

import com.google.gson.annotations.SerializedName;

public class ResponseCheckScore {
    @SerializedName("totalScore")
    public int totalScore;
    @SerializedName("msg")
    public String msg;
}
