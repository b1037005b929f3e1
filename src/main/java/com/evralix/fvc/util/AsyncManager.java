/*
 * A lazily created, application-wide instance of jdeferred's AndroidDeferredManager; getInstance
 * is synchronized, so concurrent first calls still create only one instance.
 */
package com.evralix.fvc.util;

import org.jdeferred.android.AndroidDeferredManager;

/**
 * Runs jobs off the main thread; their promises call back on the main thread.
 */
public class AsyncManager extends AndroidDeferredManager {
  private static AsyncManager instance;

  public static synchronized AsyncManager getInstance() {
    if (instance == null) {
      instance = new AsyncManager();
    }
    return instance;
  }
}
