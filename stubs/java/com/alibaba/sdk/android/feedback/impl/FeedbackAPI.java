package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

/**
 * Stand-in for Alibaba's feedback SDK, which no registry serves: init keeps the app key and
 * openFeedbackActivity counts the calls instead of opening the SDK's feedback screen.
 */
public class FeedbackAPI {
  public static String appKey;
  public static int openCount;

  public static void init(Application application, String key) {
    appKey = key;
  }

  public static void openFeedbackActivity() {
    openCount++;
  }
}
