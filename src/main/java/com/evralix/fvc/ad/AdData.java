/*
 * Gson model for one ad entry in the server reply: each field is read from the JSON key named in
 * its annotation, and toString writes the object back as JSON.
 */
package com.evralix.fvc.ad;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class AdData {
    @SerializedName("adtype")
    public int adType;

    @SerializedName("landingPageUrl")
    public String landingPageUrl;

    @SerializedName("deeplink")
    public String deeplinkUrl;

    @SerializedName("imgurls")
    public String[] imageUrls;
    
    @SerializedName("viewUrls")
    public String[] viewUrls;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
