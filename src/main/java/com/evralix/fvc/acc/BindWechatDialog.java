/*
 * Bottom-anchored, full-width dialog that starts linking a WeChat account. Confirm builds a WeChat
 * SDK authorization request, saves its random state in the app's preferences, sends the request,
 * sends an empty message to the caller's Handler and closes. Cancel only closes. The dialog only
 * starts the request; the answer is handled elsewhere.
 */
package com.evralix.fvc.acc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;

import java.util.UUID;

public class BindWechatDialog extends Dialog{
    @BindView(R.id.btn_bind_confirm)
    TextView btnConfirm;
    @BindView(R.id.btn_bind_cancel)
    TextView btnCancel;

    /**
     * Optional; when it is null, confirm sends no message.
     */
    private Handler handler;

    private IWXAPI wxApi;

    public BindWechatDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.handler = handler;
    }

    @OnClick({R.id.btn_bind_confirm, R.id.btn_bind_cancel})
    public void onClick(TextView view) {
        switch (view.getId()) {
            case R.id.btn_bind_confirm:
                /* Request WeChat authorization */
                wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
                wxApi.registerApp("YOUR_WECHAT_APP_ID");

                final SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope asks for access to the user's profile. The state value,
                // new for each request, comes back in the authorization response, which
                // WXEntryActivity takes only with the state kept here.
                req.scope = "snsapi_userinfo";
                req.state = UUID.randomUUID().toString();
                // The state is saved before sendReq, so it is stored before any answer can arrive.
                // apply() updates the in-memory preferences at once and writes to disk later.
                MyApplication.getInstance().getPreferences().edit().putString("wechat_auth_state", req.state).apply();
                wxApi.sendReq(req);

                if (handler != null) {
                    // The message carries no data. The handler learns only that confirm was
                    // pressed, not whether authorization succeeded.
                    handler.obtainMessage().sendToTarget();
                }
                dismiss();
                break;

            case R.id.btn_bind_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_bind_wechat);
        ButterKnife.bind(this);

        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        // The current window settings are copied first, so only the width and gravity change; the
        // width becomes the full screen width and the dialog sits at the bottom.
        wl.copyFrom(getWindow().getAttributes());
        wl.width = this.getContext().getResources().getDisplayMetrics().widthPixels;

        wl.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(wl);
    }
}
