/*
 * Holds the data sent when sharing a video, as a plain object serialized to JSON by Gson in
 * toString. The annotations set the JSON keys, e.g. zipCode is written as "zipcode" and latitude
 * as "lat".
 */
package com.evralix.fvc.wechat;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ShareInfo {

    @SerializedName("title")
    public String title;
    @SerializedName("userId")
    public String userId;
    @SerializedName("zipcode")
    public String zipCode;
    @SerializedName("county")
    public String county;

    @SerializedName("from")
    public String from;
    @SerializedName("channel")
    public String channel;


    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;

    /**
     * from and channel stay null here; Gson leaves null fields out of its output by default.
     */
    public ShareInfo(String title, String userId, String zipCode, String county) {
        this.title = title;
        this.userId = userId;
        this.zipCode = zipCode;
        this.county = county;
    }

    public ShareInfo(String title, String userId, String zipCode, String county, String from, String channel) {
        this.title = title;
        this.userId = userId;
        this.zipCode = zipCode;
        this.county = county;
        this.from = from;
        this.channel = channel;
    }

    /**
     * Until this is called, latitude and longitude are 0.0 and are still written to the JSON.
     */
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call. The output is the JSON form of all the fields above,
        // not a readable summary.
        return new Gson().toJson(this);
    }
}
