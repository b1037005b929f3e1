package com.evralix.fvc.wechat;

import org.jdeferred.DoneCallback;

/**
 * Forwards each value to the activity's onDeleteResult; a value that is not an Integer throws
 * ClassCastException.
 */
final class LocalVideoPlayProgressConsumer implements DoneCallback {
    private final LocalVideoPlayActivity activity;

    private LocalVideoPlayProgressConsumer(LocalVideoPlayActivity activity) {
        this.activity = activity;
    }

    public static DoneCallback create(LocalVideoPlayActivity activity) {
        return new LocalVideoPlayProgressConsumer(activity);
    }

    @Override
    public void onDone(Object value) {
        activity.onDeleteResult((Integer) value);
    }
}
