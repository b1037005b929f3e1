/*
 * Request body for AdManager.requestAds. The package-private fields are filled there and
 * serialized by Gson under the short keys named in the annotations.
 */
package com.evralix.fvc.ad;

import com.google.gson.annotations.SerializedName;

public class AdRequestParams {
    /**
     * Holds a digest of the request time in milliseconds.
     */
    @SerializedName("request_id")
    String requestId;

    @SerializedName("adcount")
    int adCount;

    @SerializedName("count")
    int count;

    @SerializedName("posid")
    String posId;

    @SerializedName("datafmt")
    String dataFormat;

    @SerializedName("ua")
    String userAgent;

    @SerializedName("vos")
    String osVersion;

    @SerializedName("os")
    int osType;

    @SerializedName("muidtype")
    int muidType;

    /**
     * Holds the identifier of the kind given by muidType; it is the IMEI when muidType is 1.
     */
    @SerializedName("muid")
    String muid;

    @SerializedName("conn")
    int connType;

    @SerializedName("carrier")
    int carrier;

    /**
     * screenWidth and screenHeight are in pixels, from the display metrics.
     */
    @SerializedName("cw")
    int screenWidth;

    @SerializedName("ch")
    int screenHeight;

    @SerializedName("vendor")
    String vendor;

    @SerializedName("model")
    String model;

    @SerializedName("tdevice")
    int deviceType;

    @SerializedName("adtype")
    int adType;

    @SerializedName("vapi")
    String apiVersion;

    @SerializedName("cori")
    int origin;

    @SerializedName("mac")
    String mac;

    @SerializedName("anid")
    String androidId;

    /**
     * Null when no IPv4 address is found, in which case Gson leaves the key out.
     */
    @SerializedName("ip")
    String ip;
}
