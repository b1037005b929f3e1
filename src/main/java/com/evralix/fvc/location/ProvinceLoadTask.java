/*
 * Singleton Callable that AsyncManager runs for LocationLoader.loadProvinces; call returns the
 * parsed province list.
 */
package com.evralix.fvc.location;

import java.util.concurrent.Callable;

/**
 * 读取省份数据
 */

final class ProvinceLoadTask implements Callable {
    private static final ProvinceLoadTask INSTANCE = new ProvinceLoadTask();

    private ProvinceLoadTask() {}

    public static Callable getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call() {
        return LocationLoader.readProvinces();
    }
}
