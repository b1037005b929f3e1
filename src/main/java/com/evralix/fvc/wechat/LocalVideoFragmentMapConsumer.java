/*
 * Turns a jdeferred success into a call to the fragment's onLoadDone. The static create() is the
 * only way to build one, and the resolved value is passed on as a raw Map.
 */
package com.evralix.fvc.wechat;

import java.util.Map;

import org.jdeferred.DoneCallback;

final class LocalVideoFragmentMapConsumer implements DoneCallback {
    private final LocalVideoFragment fragment;

    private LocalVideoFragmentMapConsumer(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static DoneCallback create(LocalVideoFragment fragment) {
        return new LocalVideoFragmentMapConsumer(fragment);
    }

    @Override
    public void onDone(Object value) {
        fragment.onLoadDone((Map) value);
    }
}
