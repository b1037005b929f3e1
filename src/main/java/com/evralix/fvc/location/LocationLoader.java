/*
 * Loads the province, city and county list from a bundled raw JSON resource. loadProvinces hands
 * the singleton ProvinceLoadTask to AsyncManager and returns its promise. The task calls
 * readProvinces, which reads the whole resource into one string, parses it with the shared Gson
 * into a Province array and returns it as a list.
 */
package com.evralix.fvc.location;

import android.content.res.Resources;
import android.util.Log;

import com.google.gson.Gson;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.util.AsyncManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.jdeferred.Promise;

/**
 * 解析省市县数据
 */

public class LocationLoader {

    private static final String TAG = LocationLoader.class.getSimpleName();
    private static Gson gson = new Gson();
    private static final MyApplication app = MyApplication.getInstance();

    // 加载省份数据
    public static Promise<List<Province>, Throwable, Void> loadProvinces() {
        // The same Callable instance is passed on every call, so repeated loads reuse one task
        // object.
        return AsyncManager.getInstance().when(ProvinceLoadTask.getInstance());
    }

    /**
     * Reads and parses on the calling thread; an IOException while reading or closing is logged
     * rather than thrown.
     */
    static List readProvinces() {
        // 读取文件内容
        Resources resources = app.getResources();
        InputStream inputStream = null;
        String jsonContent = "";
        try {
            try {
                inputStream = resources.openRawResource(R.raw.cn3level);
                byte[] bytes = new byte[inputStream.available()];
                // One read may return fewer bytes than available() reports; readFully fills all.
                new DataInputStream(inputStream).readFully(bytes);
                jsonContent = new String(bytes);
                Log.i(TAG, "read length:" + jsonContent.length());
            } catch (IOException e) {
                Log.e(TAG, "read file", e);
            }
        } finally {
            // Closing sits in finally so the stream is released whether or not reading failed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close file", e);
            }
        }
        Province[] provinces = gson.fromJson(jsonContent, Province[].class);
        Log.i(TAG, "Provinces total:" + provinces.length);
        // Arrays.asList gives a fixed-size list backed by the parsed array: elements can be
        // changed, as the adapter does with City.expanded, but not added or removed.
        return Arrays.asList(provinces);
    }


}
