package com.evralix.fvc.wechat;

import org.a.e;

/**
 * Forwards each value to the activity's onDeleteResult; a value that is not an Integer throws
 * ClassCastException.
 */
final class LocalVideoPlayProgressConsumer implements e {
    private final LocalVideoPlayActivity activity;

    private LocalVideoPlayProgressConsumer(LocalVideoPlayActivity activity) {
        this.activity = activity;
    }

    public static e create(LocalVideoPlayActivity activity) {
        return new LocalVideoPlayProgressConsumer(activity);
    }

    @Override
    public void a(Object value) {
        activity.onDeleteResult((Integer) value);
    }
}
