package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Part of the WeChat SDK stand-in (see openapi.WXApiStandIn): an order handed to WeChat Pay.
 */
public class PayReq extends BaseReq {
  public String appId;
  public String partnerId;
  public String prepayId;
  public String packageValue;
  public String nonceStr;
  public String timeStamp;
  public String sign;

  @Override
  public int getType() {
    return 5;
  }
}
