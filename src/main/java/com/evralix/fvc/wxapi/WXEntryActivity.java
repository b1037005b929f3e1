/*
 * Receives WeChat SDK callbacks for auth and message-send requests. It turns an auth answer into a
 * WxAuthEvent on EventBus and then closes itself. onCreate passes the launching intent to
 * IWXAPI.handleIntent, which calls onReq or onResp on this instance. Both callbacks call finish,
 * so each activity instance handles one answer.
 */
package com.evralix.fvc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evralix.fvc.MyApplication;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    private IWXAPI api;
    private MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // handleIntent must run after api is assigned, because it calls back into this same
        // activity.
        api.handleIntent(getIntent(), this);
        app = MyApplication.getInstance();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, req.toString());
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {

        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp newResp = (SendAuth.Resp) resp;
            // A cancel gives status 2 with an empty code. A successful answer whose state matches
            // the stored wechat_auth_state gives status 0 with the code. Any other error or a
            // state mismatch gives status 1.
            if (BaseResp.ErrCode.ERR_USER_CANCEL == newResp.errCode) {
                EventBus.getDefault().post(new WxAuthEvent(2, ""));
            } else {
                // An answer to another request than the one BindWechatDialog sent fails.
                if (newResp.errCode == 0 && newResp.state != null
                        && newResp.state.equals(MyApplication.getInstance().getPreferences().getString("wechat_auth_state", null))) {
                    String code = newResp.code;
                    Log.i(TAG, "Wechat code:" + code);
                    EventBus.getDefault().post(new WxAuthEvent(0, code));
                } else {
                    EventBus.getDefault().post(new WxAuthEvent(1, ""));
                }
            }

        } else if (resp instanceof SendMessageToWX.Resp) {
            SendMessageToWX.Resp newResp = (SendMessageToWX.Resp) resp;

            // Message-send results are only logged; no event is posted for them.
            Log.i(TAG, "SendMessageToWX errCode:" + newResp.errCode + "-" + newResp.errStr);

            if (0 == newResp.errCode) {
            } else if (BaseResp.ErrCode.ERR_USER_CANCEL == newResp.errCode) {
            } else {
            }
        }

        // Runs for every response type, including those that neither branch handles, so the
        // activity never stays open.
        finish();
    }
}
