package com.evralix.fvc.location;

import java.util.List;

/**
 * 省市区域数据加载成功
 */

final class ProvinceLoadSuccessListener implements org.a.e {
    private final LocationSelectActivity activity;

    private ProvinceLoadSuccessListener(LocationSelectActivity activity) {
        this.activity = activity;
    }

    public static org.a.e create(LocationSelectActivity activity) {
        return new ProvinceLoadSuccessListener(activity);
    }

    @Override
    public void a(Object o) {
        // Passes the List returned by readProvinces to the activity without checking its element
        // type.
        activity.onProvincesLoaded((List) o);    }
}
