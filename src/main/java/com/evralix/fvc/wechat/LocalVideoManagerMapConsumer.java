/*
 * Turns a jdeferred success into a call to the activity's onLoadDone. The static create() is the
 * only way to build one, and the resolved value is passed on as a raw Map, unchecked.
 */
package com.evralix.fvc.wechat;

import java.util.Map;

import org.jdeferred.DoneCallback;

final class LocalVideoManagerMapConsumer implements DoneCallback {
    private final LocalVideoManagerActivity activity;

    private LocalVideoManagerMapConsumer(LocalVideoManagerActivity activity) {
        this.activity = activity;
    }

    public static DoneCallback create(LocalVideoManagerActivity activity) {
        return new LocalVideoManagerMapConsumer(activity);
    }

    @Override
    public void onDone(Object value) {
        activity.onLoadDone((Map) value);
    }
}
