package com.evralix.fvc.wechat;

import org.a.f;

/**
 * Forwards each value to the activity's onLoadError; a value that is not a Throwable throws
 * ClassCastException.
 */
final class LocalVideoManagerErrorConsumer implements f {

    private final LocalVideoManagerActivity activity;

    private LocalVideoManagerErrorConsumer(LocalVideoManagerActivity activity) {
        this.activity = activity;
    }

    public static f create(LocalVideoManagerActivity activity) {
        return new LocalVideoManagerErrorConsumer(activity);
    }

    @Override
    public void a(Object value) {
        activity.onLoadError((Throwable) value);
    }


}
