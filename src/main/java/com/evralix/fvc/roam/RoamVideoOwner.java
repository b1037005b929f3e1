/*
 * Holds a video's uploader as parsed from the nested "owner" JSON object, and carries it through a
 * Parcel when its RoamVideo is parcelled.
 */
package com.evralix.fvc.roam;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class RoamVideoOwner implements Parcelable {

  @SerializedName("user_id")
  public String userId;
  @SerializedName("nickname")
  public String nickname;
  @SerializedName("url_headimg")
  public String avatarUrl;
  @SerializedName("gender")
  public int gender;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    // Gson output uses the JSON key names, such as "user_id" for userId.
    return new Gson().toJson(this);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // createFromParcel reads these back in exactly this order, so the two methods must change
    // together.
    dest.writeString(this.userId);
    dest.writeString(this.nickname);
    dest.writeString(this.avatarUrl);
    dest.writeInt(this.gender);
  }

  public static final Creator<RoamVideoOwner> CREATOR = new Creator<RoamVideoOwner>() {
    @Override
    public RoamVideoOwner createFromParcel(Parcel source) {
      RoamVideoOwner owner = new RoamVideoOwner();
      owner.userId = source.readString();
      owner.nickname = source.readString();
      owner.avatarUrl = source.readString();
      owner.gender = source.readInt();
      return owner;
    }

    @Override
    public RoamVideoOwner[] newArray(int size) {
      return new RoamVideoOwner[size];
    }
  };
}
