package com.evralix.fvc.wechat;

import org.a.f;

/**
 * Forwards each value to the fragment's onLoadError; a value that is not a Throwable throws
 * ClassCastException.
 */
final class LocalVideoFragmentErrorConsumer implements f {
    private final LocalVideoFragment fragment;

    private LocalVideoFragmentErrorConsumer(LocalVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static f create(LocalVideoFragment fragment) {
        return new LocalVideoFragmentErrorConsumer(fragment);
    }

    @Override
    public void a(Object value) {
        fragment.onLoadError((Throwable) value);
    }
}
