/*
 * Wrapper that Gson fills, holding the user info under "user_info".
 */
package com.evralix.fvc.acc.data;

import com.google.gson.annotations.SerializedName;

public class UserInfoResponse {
  @SerializedName("user_info")
  public UserInfo userInfo;
}
