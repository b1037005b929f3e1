package com.evralix.fvc.wechat;

import java.util.Map;

import org.a.e;

/**
 * Forwards each value to the activity's onLoadDone; a value that is not a Map throws
 * ClassCastException.
 */
final class LocalVideoManagerMapConsumer implements e {
    private final LocalVideoManagerActivity activity;

    private LocalVideoManagerMapConsumer(LocalVideoManagerActivity activity) {
        this.activity = activity;
    }

    public static e create(LocalVideoManagerActivity activity) {
        return new LocalVideoManagerMapConsumer(activity);
    }

    @Override
    public void a(Object value) {
        activity.onLoadDone((Map) value);
    }
}
