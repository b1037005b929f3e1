package com.tencent.mm.sdk.modelbase;

/**
 * Part of the WeChat SDK stand-in (see openapi.WXApiStandIn): a request sent to WeChat.
 */
public abstract class BaseReq {
  /** What the request asks for: 1 sign-in, 5 pay. */
  public abstract int getType();
}
