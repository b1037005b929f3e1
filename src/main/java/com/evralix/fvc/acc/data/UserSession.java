/*
 * Contract for reading user info and loading, saving and subscribing config.
 */
package com.evralix.fvc.acc.data;

public interface UserSession {

  public UserInfo getUserInfo();

  public void saveConfig(String config);

  public void fetchConfig();

  public void subscribeArea(String area);

}
