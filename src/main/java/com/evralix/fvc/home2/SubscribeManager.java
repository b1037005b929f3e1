/*
 * Static access to the session singleton, created from the application instance, for reading the
 * user's info and for subscribing an area by zip code. Holds no state of its own.
 */
package com.evralix.fvc.home2;

import com.evralix.fvc.MyApplication;
import com.evralix.fvc.acc.data.UserInfo;
import com.evralix.fvc.acc.data.UserSessionManager;

/**
 * The user's subscribed area, over the account session: subscribe posts subscrib_area and, once
 * the server answers, a SubscribeEvent.
 */
public class SubscribeManager {

  public static UserInfo getUserInfo() {
    return UserSessionManager.getInstance(MyApplication.getInstance()).getUserInfo();
  }

  public static void subscribe(String zipcode) {
    UserSessionManager.getInstance(MyApplication.getInstance()).subscribeArea(zipcode);
  }
}
