/*
 * Receives the WeChat SDK's answers to payment requests, such as the one WxPayHelper sends, and
 * reports each result on EventBus as a PayResultEvent before closing. Both the launching intent
 * and any later intent go to handleIntent, which calls onReq or onResp.
 */
package com.evralix.fvc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle $savedInstanceState) {
        super.onCreate($savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent $intent) {
        super.onNewIntent($intent);
        // setIntent makes getIntent return the newest intent, which is then dispatched in the same
        // way as the first.
        setIntent($intent);
        api.handleIntent($intent, this);
    }

    @Override
    public void onReq(BaseReq $req) {
        Log.i("[LM-WXPay]", "onReq, req:" + $req.toString());
    }

    @Override
    public void onResp(BaseResp $baseResp) {
        Log.i("[LM-WXPay]", "onPayFinish, errCode = " + $baseResp.errCode + ",errStr = " + $baseResp.errStr);

        // Only responses whose getType() is 5 produce an event. errCode 0 gives status 0, any
        // other code gives status 1, and both carry errStr.
        if ($baseResp.getType() == 5) {
            if ($baseResp.errCode == 0) {
                EventBus.getDefault().post(new PayResultEvent(0, $baseResp.errStr));
            } else {
                EventBus.getDefault().post(new PayResultEvent(1, $baseResp.errStr));
            }
        } else {
            Log.w("[LM-WXPay]", "onResp -- but ignored");
        }
        finish();
    }

}
