/*
 * Turns a jdeferred failure into a call to the fragment's onLoadError. The static create() is the
 * only way to build one, and the rejection value must be a Throwable for the cast to succeed.
 */
package com.evralix.fvc.wechat;

import org.jdeferred.FailCallback;

final class LocalVideoFragmentErrorConsumer implements FailCallback {
    private final LocalVideoFragment fragment;

    private LocalVideoFragmentErrorConsumer(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static FailCallback create(LocalVideoFragment fragment) {
        return new LocalVideoFragmentErrorConsumer(fragment);
    }

    @Override
    public void onFail(Object value) {
        fragment.onLoadError((Throwable) value);
    }
}
