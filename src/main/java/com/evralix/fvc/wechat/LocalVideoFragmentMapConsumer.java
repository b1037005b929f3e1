package com.evralix.fvc.wechat;

import java.util.Map;

import org.a.e;

/**
 * Forwards each value to the fragment's onLoadDone; a value that is not a Map throws
 * ClassCastException.
 */
final class LocalVideoFragmentMapConsumer implements e {
    private final LocalVideoFragment fragment;

    private LocalVideoFragmentMapConsumer(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static e create(LocalVideoFragment fragment) {
        return new LocalVideoFragmentMapConsumer(fragment);
    }

    @Override
    public void a(Object value) {
        fragment.onLoadDone((Map) value);
    }
}
