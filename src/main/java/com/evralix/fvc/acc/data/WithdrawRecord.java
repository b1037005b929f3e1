/*
 * Gson-mapped withdrawal entry with a date string, integer money amount and description.
 */
package com.evralix.fvc.acc.data;

import com.google.gson.annotations.SerializedName;

public class WithdrawRecord {
  @SerializedName("date")
  public String date;
  @SerializedName("money")
  public int money;
  @SerializedName("desc")
  public String desc;
}
