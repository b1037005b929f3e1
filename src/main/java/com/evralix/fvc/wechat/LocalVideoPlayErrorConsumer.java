/*
 * Routes a jdeferred failure to the play activity's onDeleteError rather than a load handler. The
 * static create() builds it, and the rejection value must be a Throwable.
 */
package com.evralix.fvc.wechat;

import org.jdeferred.FailCallback;

final class LocalVideoPlayErrorConsumer implements FailCallback {

    private final LocalVideoPlayActivity activity;

    private LocalVideoPlayErrorConsumer(LocalVideoPlayActivity activity) {
        this.activity = activity;
    }

    public static FailCallback create(LocalVideoPlayActivity activity) {
        return new LocalVideoPlayErrorConsumer(activity);
    }

    @Override
    public void onFail(Object value) {
        activity.onDeleteError((Throwable) value);
    }


}
