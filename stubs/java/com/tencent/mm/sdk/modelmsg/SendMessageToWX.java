package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Part of the WeChat SDK stand-in (see openapi.WXApiStandIn): WeChat's answer to a share.
 */
public class SendMessageToWX {
  public static class Resp extends BaseResp {
    @Override
    public int getType() {
      return 2;
    }
  }
}
