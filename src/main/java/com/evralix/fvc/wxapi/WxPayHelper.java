/*
 * Turns a PayOrder into a signed PayReq and sends it through the WeChat SDK. Each send gets a
 * fresh nonce and timestamp and a signature over six fields. The order's app id is registered just
 * before sending.
 */
package com.evralix.fvc.wxapi;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.util.DigestUtils;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WxPayHelper {

    private static final IWXAPI api;
    /**
     * All calls share this one request object; sendPayRequest overwrites every field it signs
     * before each send.
     */
    private static PayReq payReq;
    private static final SecureRandom nonceRandom = new SecureRandom();

    static {
        api = WXAPIFactory.createWXAPI(MyApplication.getInstance(), null);
        payReq = new PayReq();
    }

    /**
     * Sixteen bytes from SecureRandom go through DigestUtils.digest, which gives each request a
     * new nonce string.
     */
    private static String randomNonce() {
        byte[] seed = new byte[16];
        nonceRandom.nextBytes(seed);
        return DigestUtils.digest(seed);
    }

    /**
     * Joins the pairs as name=value& in list order, appends key= and the key, then uppercases the
     * digest. Nothing is sorted here, so callers must add the pairs in the required order, for
     * example appid=A&noncestr=N&...&timestamp=T&key=....
     */
    private static String buildSign(List<NameValuePair> params) {
        StringBuilder $sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            $sb.append(params.get(i).getName());
            $sb.append('=');
            $sb.append(params.get(i).getValue());
            $sb.append('&');
        }
        $sb.append("key=");
        $sb.append("YOUR_WECHAT_PAY_API_KEY");

        return DigestUtils.digest($sb.toString().getBytes()).toUpperCase();
    }

    public static void pay(PayOrder order) {
        sendPayRequest(order);
    }


    private static long currentTimestamp() {
        // Returns whole seconds; for example, 12345 milliseconds give 12.
        return System.currentTimeMillis() / 1000;
    }

    private static void sendPayRequest(PayOrder $order) {

        payReq.appId = $order.appId;
        payReq.partnerId = $order.mchId;
        payReq.prepayId = $order.prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = randomNonce();
        payReq.timeStamp = String.valueOf(currentTimestamp());


        // Names are added in ascending alphabetical order, and each value is read back from payReq
        // so that the signature covers exactly the fields that are sent.
        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", payReq.timeStamp));

        payReq.sign = buildSign(signParams);

        // api was created with a null app id, so the order's app id is registered here before
        // sendReq.
        api.registerApp($order.appId);
        api.sendReq(payReq);


    }
}
