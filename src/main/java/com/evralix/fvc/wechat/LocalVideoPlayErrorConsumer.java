package com.evralix.fvc.wechat;

import org.a.f;

/**
 * Forwards each value to the activity's onDeleteError; a value that is not a Throwable throws
 * ClassCastException.
 */
final class LocalVideoPlayErrorConsumer implements f {

    private final LocalVideoPlayActivity activity;

    private LocalVideoPlayErrorConsumer(LocalVideoPlayActivity activity) {
        this.activity = activity;
    }

    public static f create(LocalVideoPlayActivity activity) {
        return new LocalVideoPlayErrorConsumer(activity);
    }

    @Override
    public void a(Object value) {
        activity.onDeleteError((Throwable) value);
    }


}
