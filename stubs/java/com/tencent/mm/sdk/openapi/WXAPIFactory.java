package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Part of the WeChat SDK stand-in (see WXApiStandIn): hands out the stand-in's IWXAPI.
 */
public class WXAPIFactory {
  /**
   * All arguments are ignored here, unlike the WeChat SDK, whose API works for the appId given.
   */
  public static IWXAPI createWXAPI(Context context, String appId) {
    return new WXApiStandIn();
  }

  public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
    return new WXApiStandIn();
  }
}
