/*
 * Fail callback that casts the rejection value to Throwable and hands it to onLoadError on the
 * activity given to create, the only way to build one.
 */
package com.evralix.fvc.location;

import org.jdeferred.FailCallback;

/**
 * 省市区域数据加载失败
 */

final class ProvinceLoadErrorListener implements FailCallback {
    private final LocationSelectActivity activity;

    private ProvinceLoadErrorListener(LocationSelectActivity activity) {
        this.activity = activity;
    }

    public static FailCallback create(LocationSelectActivity activity) {
        return new ProvinceLoadErrorListener(activity);
    }

    @Override
    public void onFail(Object o) {
            activity.onLoadError((Throwable) o);
    }
}
