/*
 * Wraps a path so that WechatFileManager.deleteFile runs when call is invoked; deleteFileAsync
 * passes the callable to AsyncManager.
 */
package com.evralix.fvc.wechat;

import java.util.concurrent.Callable;

final class DeleteFileCallable implements Callable {
    private final String path;

    private DeleteFileCallable(String path) {
        this.path = path;
    }

    public static Callable create(String path) {
        return new DeleteFileCallable(path);
    }

    @Override
    public Object call() throws Exception {
        return WechatFileManager.deleteFile(path);
    }
}
