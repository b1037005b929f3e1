/*
 * Turns a jdeferred failure into a call to the activity's onLoadError. The static create() is the
 * only way to build one, and the rejection value must be a Throwable for the cast to succeed.
 */
package com.evralix.fvc.wechat;

import org.jdeferred.FailCallback;

final class LocalVideoManagerErrorConsumer implements FailCallback {

    private final LocalVideoManagerActivity activity;

    private LocalVideoManagerErrorConsumer(LocalVideoManagerActivity activity) {
        this.activity = activity;
    }

    public static FailCallback create(LocalVideoManagerActivity activity) {
        return new LocalVideoManagerErrorConsumer(activity);
    }

    @Override
    public void onFail(Object value) {
        activity.onLoadError((Throwable) value);
    }


}
