/*
 * Holds the order fields a payment request needs; Gson fills them from JSON, and prepayId comes
 * from prepare_order_id.
 */
package com.evralix.fvc.wxapi;

import com.google.gson.annotations.SerializedName;

public class PayOrder {

    @SerializedName("app_id")
    public String appId;
    @SerializedName("mch_id")
    public String mchId;
    @SerializedName("prepare_order_id")
    public String prepayId;
    @SerializedName("out_trade_no")
    public String outTradeNo;

}
