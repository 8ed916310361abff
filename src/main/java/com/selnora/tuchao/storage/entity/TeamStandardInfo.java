/*
 * Holds one named standard with its value and a sort_order integer, each read by Gson from the
 * snake_case key given in its annotation.
 */
package com.selnora.tuchao.storage.entity;

import com.google.gson.annotations.SerializedName;

public class TeamStandardInfo
{
    @SerializedName(value = "standard_value")
    private String standardValue;

    /**
     * The class never sorts by this value; it only stores what the JSON supplies.
     */
    @SerializedName(value = "sort_order")
    private int sortOrder;

    @SerializedName(value = "standard_name")
    private String standardName;

    public String getStandardValue()
    {
        return standardValue;
    }

    public void setStandardValue(String standardValue)
    {
        this.standardValue = standardValue;
    }

    public int getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public String getStandardName()
    {
        return standardName;
    }

    public void setStandardName(String standardName)
    {
        this.standardName = standardName;
    }
}
