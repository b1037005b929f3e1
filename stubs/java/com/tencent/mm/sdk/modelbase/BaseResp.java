package com.tencent.mm.sdk.modelbase;

/**
 * Part of the WeChat SDK stand-in (see openapi.WXApiStandIn): WeChat's answer to a request.
 */
public abstract class BaseResp {
  public int errCode;
  public String errStr;

  /** The type of the request answered. */
  public abstract int getType();

  /**
   * Only two codes here; the WeChat SDK's ErrCode also has ERR_COMM, ERR_SENT_FAILED,
   * ERR_AUTH_DENIED and ERR_UNSUPPORT.
   */
  public interface ErrCode {
    int ERR_OK = 0;
    int ERR_USER_CANCEL = -2;
  }
}
