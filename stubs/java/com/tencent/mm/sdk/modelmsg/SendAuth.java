package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Part of the WeChat SDK stand-in (see openapi.WXApiStandIn): sign-in with WeChat. The response
 * carries the code the app trades for an access token.
 */
public class SendAuth {
  public static class Req extends BaseReq {
    public String scope;
    public String state;

    @Override
    public int getType() {
      return 1;
    }
  }

  public static class Resp extends BaseResp {
    public String code;
    public String state;

    @Override
    public int getType() {
      return 1;
    }
  }
}
