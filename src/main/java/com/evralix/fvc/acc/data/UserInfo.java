package com.evralix.fvc.acc.data;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
  /**
   * The server sends numeric string keys. The mapping to readable names exists only in these
   * annotations. Key 1 (uid) is the user's balance in cents, which the account screens show
   * divided by 100.
   */
  @SerializedName("1")
  public int uid;
  @SerializedName("3")
  public int coinCount;
  @SerializedName("7")
  public String name;
  @SerializedName("9")
  public String avatarUrl;
  @SerializedName("15")
  public Address address;
  @SerializedName("16")
  public int flag;

  /**
   * Read from the JSON object under key 15, which holds county and zip_code.
   */
  public class Address {
    @SerializedName("county")
    public String county;
    @SerializedName("zip_code")
    public String zipCode;
  }
}
