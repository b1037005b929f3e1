package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Stand-in for the WeChat SDK, which no registry serves, and for the WeChat app behind it: a plain
 * sign-in and billing stand-in that lets the app's code run. It does what the WeChat app does for
 * the caller: sendReq answers by starting the calling app's <package>.wxapi.WXEntryActivity
 * (sign-in: errCode 0, a code made for that request and the request's state) or
 * <package>.wxapi.WXPayEntryActivity (pay) with the response in the intent, and handleIntent reads the response back and hands it to
 * the handler's onResp. Pay answers unpaid unless a test's own call has set setPays(true).
 */
public class WXApiStandIn implements IWXAPI {
  private static final String EXTRA_TYPE = "wx_stand_in_type";
  private static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";
  private static final String EXTRA_ERR_STR = "wx_stand_in_err_str";
  private static final String EXTRA_CODE = "wx_stand_in_code";
  private static final String EXTRA_STATE = "wx_stand_in_state";

  private static boolean pays = false;

  /**
   * WeChat answers the app from outside, so the answer is started from the app's current
   * Application rather than the context the API was made with: WxPayHelper keeps one API for the
   * process, and under Robolectric each test has an Application of its own.
   */
  private static Context application() {
    try {
      return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Only tests call this: whether WeChat Pay answers the next orders as paid. */
  public static void setPays(boolean paid) {
    pays = paid;
  }

  @Override
  public boolean registerApp(String appId) {
    return true;
  }

  /**
   * Here the calling app's own entry activity is started at once with the answer; the WeChat SDK
   * hands the request to the WeChat app instead.
   */
  @Override
  public boolean sendReq(BaseReq req) {
    Context context = application();
    Intent intent = new Intent();
    intent.putExtra(EXTRA_TYPE, req.getType());
    if (req instanceof SendAuth.Req) {
      intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
      intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
      intent.putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
      intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
    } else if (req instanceof PayReq) {
      intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
      intent.putExtra(EXTRA_ERR_CODE, pays ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
      intent.putExtra(EXTRA_ERR_STR, pays ? "" : "unpaid");
    } else {
      return false;
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    return true;
  }

  /**
   * Only responses are read here, so onReq is never called; the WeChat SDK also hands requests
   * coming from WeChat to onReq.
   */
  @Override
  public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
    if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
      return false;
    }
    BaseResp resp;
    int type = intent.getIntExtra(EXTRA_TYPE, 0);
    if (type == 1) {
      SendAuth.Resp auth = new SendAuth.Resp();
      auth.code = intent.getStringExtra(EXTRA_CODE);
      auth.state = intent.getStringExtra(EXTRA_STATE);
      resp = auth;
    } else if (type == 5) {
      resp = new PayResp();
    } else {
      return false;
    }
    resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
    resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
    handler.onResp(resp);
    return true;
  }
}
