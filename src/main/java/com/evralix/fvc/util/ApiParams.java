/*
 * Builds the parameter maps the app sends with its server commands, with one static factory per
 * command. Each factory creates a fresh HashMap and puts a "cmd" value and its own arguments. It
 * then hands the map to addCommonParams, which adds the stored sign-in token, identity values,
 * package, channel, version and a timestamp, and returns that same map. The endpoint strings are
 * static fields read by callers, and the factories never touch them. Every factory calls
 * MyApplication.getInstance, so none may run before that application instance exists.
 */
package com.evralix.fvc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.evralix.fvc.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    /**
     * Read only during static initialization to pick between the two endpoint sets, so changing it
     * later does not recompute the URL fields already assigned.
     */
    private static boolean useLocalServer = false;
    public static String cmdUrl = useLocalServer ? "http://192.168.1.104:8080/uc/cmd.jsp" : "http://uc.server.example/cmd.jsp";
    public static String shareUrl = useLocalServer ? "http://192.168.1.104:8080/share/vod.jsp" : "http://share.server.example/vod.jsp";
    /**
     * These three endpoints do not depend on useLocalServer and are the same in both modes.
     */
    public static String shareCmdUrl = "http://share.server.example/cmd.jsp";
    public static String payUrl = "http://pay1.server.example/pay.jsp";
    public static String payVerifyUrl = "http://pay1.server.example/pay_order_verify.jsp";

    /**
     * Sends the identifiers returned by AppInfo plus Build values; android_version is put here and
     * then put again with the same value by addCommonParams.
     */
    public static Map<String, String> deviceInfoParams() {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "submit_device_info");
        params.put("imei", AppInfo.getImei(app));
        params.put("imsi", AppInfo.getImsi(app));
        params.put("mac", AppInfo.getMacAddress(app));
        params.put("phone_model", Build.MODEL);
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return addCommonParams(app, params);
    }

    /**
     * The id is sent as decimal text, e.g. 12345L becomes "12345".
     */
    public static Map<String, String> videoLikeParams(long videoId) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "video_like");
        params.put("video_id", Long.toString(videoId));
        return addCommonParams(app, params);
    }

    /**
     * fType is forwarded unchanged as decimal text under the key "type", next to the video id.
     */
    public static Map<String, String> videoFeedbackParams(long videoId, int fType) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "video_feedback");
        params.put("video_id", Long.toString(videoId));
        params.put("type", Integer.toString(fType));
        return addCommonParams(app, params);
    }

    /**
     * Mutates and returns the map it is given, so the caller's map and the result are one object.
     * The preferences come from the application singleton, not from context; context only feeds
     * the AppInfo lookups. Missing preferences become empty strings, never null. The token,
     * package, random, channel and version entries always overwrite any earlier value under those
     * keys, unlike the two ids guarded below.
     */
    public static Map<String, String> addCommonParams(Context context, Map<String, String> params) {
        SharedPreferences preferences = MyApplication.getInstance().getPreferences();
        String token = preferences.getString("wechat_access_token", "");
        String openId = preferences.getString("wechat_open_id", "");
        String userId = preferences.getString("device_tag", "");
        params.put("token", token);
        // Ids a caller already put (sign-in, config) are kept; the stored ones fill the rest.
        if (!params.containsKey("wx_open_id")) {
            params.put("wx_open_id", openId);
        }
        if (!params.containsKey("user_id")) {
            params.put("user_id", userId);
        }
        params.put("package_name", AppInfo.getPackageName(context));
        // The current time in milliseconds makes every request's parameters differ, e.g. two calls
        // one second apart differ by about 1000 in this value.
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AppInfo.getChannel(context));
        params.put("app_version", Integer.toString(AppInfo.getVersionCode(context)));
        // Unconditional, so any android_version a caller put is replaced with the running SDK
        // level.
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    /**
     * Unlike the other factories it puts no "cmd" key; the result holds the trade number plus the
     * common values.
     */
    public static Map<String, String> orderQueryParams(String outTradeNo) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("out_trade_no", outTradeNo);
        return addCommonParams(app, params);
    }

    /**
     * cp is forwarded as given and type as decimal text, with no checks on either.
     */
    public static Map<String, String> tradeRecordParams(String cp, int type) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "load_trade_record_list");
        params.put("cp", cp);
        params.put("type", Integer.toString(type));
        return addCommonParams(app, params);
    }

    /**
     * Because user_id and wx_open_id are set here first, addCommonParams keeps these arguments
     * instead of the stored device_tag and wechat_open_id values.
     */
    public static Map<String, String> loadConfigParams(String wxOpenId, String deviceToken) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "load_config");
        params.put("user_id", deviceToken);
        params.put("wx_open_id", wxOpenId);
        return addCommonParams(app, params);
    }

    /**
     * bgRes becomes the vip_type value as decimal text, e.g. 2 gives "2".
     */
    public static Map<String, String> vipParams(String wxOpenId, String bgColor, int bgRes) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "2");
        params.put("vip_type", Integer.toString(bgRes));
        return addCommonParams(app, params);
    }

    /**
     * Carries the sign-in profile; the user_id and wx_open_id given here take precedence over
     * stored values in addCommonParams, while the stored wechat_access_token still goes out as
     * "token" beside wx_token from accessToken.
     */
    public static Map<String, String> wxLoginParams(String deviceToken, String wxOpenId, String wxUnionId,
                                                    String accessToken, String wxCity, String wxProvince,
                                                    String wxCountry, String wxLanguage, String wxNickname,
                                                    int wxSex, String wxIconUrl) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "login_wx");
        params.put("user_id", deviceToken);
        params.put("wx_open_id", wxOpenId);
        params.put("wx_union_id", wxUnionId);
        params.put("wx_token", accessToken);
        params.put("wx_city", wxCity);
        params.put("wx_province", wxProvince);
        params.put("wx_country", wxCountry);
        params.put("wx_language", wxLanguage);
        params.put("wx_nickname", wxNickname);
        // wxSex is sent under the key wx_gender as decimal text.
        params.put("wx_gender", String.valueOf(wxSex));
        params.put("wx_headimg_url", wxIconUrl);

        return addCommonParams(app, params);
    }

    public static Map<String, String> watchVideoBonusParams() {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "watch_video_bonus");
        return addCommonParams(app, params);
    }

    /**
     * The command string is spelled "video_forword" and must match what the server expects, so it
     * cannot be corrected here alone.
     */
    public static Map<String, String> videoForwardParams(long videoId) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "video_forword");
        params.put("video_id", Long.toString(videoId));
        return addCommonParams(app, params);
    }

    public static Map<String, String> taskListParams(String callback) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "load_task_list");
        params.put("callback", callback);
        return addCommonParams(app, params);
    }

    /**
     * zipCode and callback are forwarded as given; a null argument is stored as a null map value.
     */
    public static Map<String, String> videoListParams(String zipCode, String callback) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "video_list");
        params.put("zip_code", zipCode);
        params.put("callback", callback);
        return addCommonParams(app, params);
    }

    public static Map<String, String> taskDetailParams() {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "load_task_detail");
        // The task id is a fixed literal, so every call requests the same task.
        params.put("task_id", "61");
        return addCommonParams(app, params);
    }

    public static Map<String, String> videoShowParams(long videoId) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "video_show");
        params.put("video_id", Long.toString(videoId));
        return addCommonParams(app, params);
    }

    public static Map<String, String> taskApplyListParams(String callback) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "load_task_apply_list");
        params.put("callback", callback);
        return addCommonParams(app, params);
    }

    public static Map<String, String> shareBonusParams() {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "share_immediate_bonus");
        return addCommonParams(app, params);
    }

    /**
     * zipCodes goes out as one string under zip_code, the same key videoListParams uses for its
     * single code.
     */
    public static Map<String, String> subscribeAreaParams(String zipCodes) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "subscrib_area");
        params.put("zip_code", zipCodes);
        return addCommonParams(app, params);
    }

    public static Map<String, String> videoOwnerParams(String callback) {
        MyApplication app = MyApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "video_owner");
        params.put("callback", callback);
        return addCommonParams(app, params);
    }
}
