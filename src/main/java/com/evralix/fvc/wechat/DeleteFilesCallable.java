/*
 * Holds a list until call runs WechatFileManager.deleteFiles on it; deleteFilesAsync passes the
 * callable to AsyncManager. The list is stored without a copy.
 */
package com.evralix.fvc.wechat;

import java.util.List;
import java.util.concurrent.Callable;

final class DeleteFilesCallable implements Callable {
    private final List files;

    private DeleteFilesCallable(List files) {
        this.files = files;
    }

    public static Callable create(List files) {
        return new DeleteFilesCallable(files);
    }

    @Override
    public Object call() throws Exception {
        return WechatFileManager.deleteFiles(files);
    }
}
