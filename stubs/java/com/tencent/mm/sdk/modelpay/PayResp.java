package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Part of the WeChat SDK stand-in (see openapi.WXApiStandIn): WeChat Pay's answer to an order.
 */
public class PayResp extends BaseResp {
  @Override
  public int getType() {
    return 5;
  }
}
