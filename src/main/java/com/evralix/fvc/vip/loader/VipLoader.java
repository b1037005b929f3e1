package com.evralix.fvc.vip.loader;

import com.evralix.fvc.vip.VipTask;

import java.util.List;

/**
 * Abstraction for Vip tasks loader
 *
 */
public interface VipLoader {

    /**
     * The result is delivered through callback, not returned.
     */
    void load(LoadCallback callback);

    /**
     * Callbacks to transfer events
     */
    interface LoadCallback {
        void onError();

        void onLoaded(List<VipTask> tasks);
    }

}
