/*
 * Holds one prize entry that Gson fills from JSON by the serialized keys, and toString turns it
 * back into JSON with a new Gson.
 */
package com.evralix.fvc.acc;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class PrizeItem {

    @SerializedName("prize_vip")
    public int prizeVip;
    @SerializedName("icon")
    public String icon;
    @SerializedName("title")
    public String title;
    @SerializedName("status")
    public int status;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
