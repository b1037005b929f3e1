package com.evralix.fvc.location;

import org.a.f;

/**
 * 省市区域数据加载失败
 */

final class ProvinceLoadErrorListener implements f {
    private final LocationSelectActivity activity;

    private ProvinceLoadErrorListener(LocationSelectActivity activity) {
        this.activity = activity;
    }

    public static f create(LocationSelectActivity activity) {
        return new ProvinceLoadErrorListener(activity);
    }

    @Override
    public void a(Object o) {
            // Casts the failure to Throwable before handing it to onLoadError.
            activity.onLoadError((Throwable) o);
    }
}
