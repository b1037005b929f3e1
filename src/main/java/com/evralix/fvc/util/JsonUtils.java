/*
 * Wraps org.json lookups so that missing keys, JSON nulls, wrong types and parse errors yield a
 * fallback instead of an exception. Each helper checks for a null object, catches JSONException,
 * prints it and returns its fallback. The two-argument overloads delegate with 0 or "" as the
 * default.
 */
package com.evralix.fvc.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static int optInt(JSONObject json, String key) {
        return optInt(json, key, 0);
    }

    public static int optInt(JSONObject json, String key, int defaultVal) {
        int ret = defaultVal;
        try {
            // isNull is true both for a missing key and for an explicit JSON null, so either gives
            // defaultVal; a value getInt cannot convert, e.g. "abc", also ends in defaultVal
            // through the catch.
            if (json != null && !json.isNull(key)) {
                ret = json.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
        }
        return ret;
    }

    public static String optString(JSONObject json, String key, String defaultVal) {
        String ret = defaultVal;
        try {
            if (json != null && !json.isNull(key)) {
                ret =  json.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static JSONObject parseObject(String jsonStr) {
        JSONObject ret = null;
        try {
            // Null, empty and whitespace-only text return null without parsing; malformed text
            // also returns null.
            if(jsonStr!=null && jsonStr.trim().length()>0){
            	ret = new JSONObject(jsonStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String optString(JSONObject json, String key) {
        return optString(json, key, "");
    }

    public static JSONObject optObject(JSONObject json, String key) {
        JSONObject ret = null;
        try {
            if (json != null) {
                // There is no isNull check, so a missing key, a JSON null or a non-object value
                // all throw and leave ret null.
                ret = json.getJSONObject(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static JSONObject[] optObjectArray(JSONObject json, String key) {
        JSONObject[] ret = null;
        try {
            if (json != null) {
                JSONArray array = json.getJSONArray(key);
                if (array != null) {
                    // The array is assigned before it is filled, so if element i is not an object
                    // the caught exception returns a partly filled array with nulls from index i
                    // on, not null.
                    ret = new JSONObject[array.length()];
                    for(int i=0;i < array.length();i ++ ) {
                        ret[i]=array.getJSONObject(i);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
