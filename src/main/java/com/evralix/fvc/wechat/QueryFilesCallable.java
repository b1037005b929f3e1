/*
 * A raw Callable whose call returns whatever WechatFileManager.groupFilesByDate gives, as an
 * Object.
 */
package com.evralix.fvc.wechat;

import java.util.concurrent.Callable;

final class QueryFilesCallable implements Callable {

    private QueryFilesCallable() {
    }

    public static Callable create() {
        return new QueryFilesCallable();
    }

    @Override
    public Object call() throws Exception {
        return WechatFileManager.groupFilesByDate();
    }
}
