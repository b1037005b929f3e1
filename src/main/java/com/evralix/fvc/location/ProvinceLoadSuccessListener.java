/*
 * Done callback that casts the resolved value to a List and passes it to onProvincesLoaded on the
 * activity given to create.
 */
package com.evralix.fvc.location;

import java.util.List;

/**
 * 省市区域数据加载成功
 */

final class ProvinceLoadSuccessListener implements org.jdeferred.DoneCallback {
    private final LocationSelectActivity activity;

    private ProvinceLoadSuccessListener(LocationSelectActivity activity) {
        this.activity = activity;
    }

    public static org.jdeferred.DoneCallback create(LocationSelectActivity activity) {
        return new ProvinceLoadSuccessListener(activity);
    }

    @Override
    public void onDone(Object o) {
        activity.onProvincesLoaded((List) o);    }
}
