/*
 * Wraps the play activity so that a jdeferred promise can deliver its value to onDeleteResult. The
 * constructor is private, so instances come only from create, and each one keeps the activity it
 * was made for.
 */
package com.evralix.fvc.wechat;

import org.jdeferred.DoneCallback;

/**
 * Forwards each value to the activity's onDeleteResult; a value that is not an Integer throws
 * ClassCastException.
 */
final class LocalVideoPlayResultConsumer implements DoneCallback {
    private final LocalVideoPlayActivity activity;

    private LocalVideoPlayResultConsumer(LocalVideoPlayActivity activity) {
        this.activity = activity;
    }

    public static DoneCallback create(LocalVideoPlayActivity activity) {
        return new LocalVideoPlayResultConsumer(activity);
    }

    @Override
    public void onDone(Object value) {
        activity.onDeleteResult((Integer) value);
    }
}
