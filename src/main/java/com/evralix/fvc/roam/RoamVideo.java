/*
 * Holds one nearby video as parsed by Gson from the server's JSON, with each field mapped to its
 * JSON key, and lets it pass between Android components as a Parcelable. Fields absent from the
 * JSON keep their Java defaults, 0 or null. The owner is a nested object that is parcelled through
 * its own class.
 */
package com.evralix.fvc.roam;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class RoamVideo implements Parcelable {

  @SerializedName("id")
  public long videoId;
  @SerializedName("title")
  public String title;
  @SerializedName("desc")
  public String description;
  @SerializedName("url")
  public String url;
  @SerializedName("screenshot")
  public String screenshotUrl;
  @SerializedName("status")
  public int status;
  @SerializedName("lng")
  public double longitude;
  @SerializedName("lat")
  public double latitude;
  @SerializedName("like_num")
  public int likeCount;
  @SerializedName("forward_num")
  public int forwardCount;
  @SerializedName("comment_num")
  public int commentCount;
  @SerializedName("zip_code")
  public String zipCode;
  @SerializedName("area")
  public String area;
  @SerializedName("url_forward")
  public String forwardUrl;
  @SerializedName("created_time")
  public long createdTime;
  @SerializedName("owner")
  public RoamVideoOwner owner;


  /**
   * Serializes with the JSON key names, so videoId appears as "id" and owner as a nested object.
   */
  @Override
  public String toString() {
    return new Gson().toJson(this);
  }

  @Override
  public int describeContents() {
    // The contents hold no file descriptors, so this returns 0.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Write order is the parcel format. createFromParcel reads the same fields in the same order
    // and types, so adding or reordering a field means changing both.
    dest.writeLong(this.videoId);
    dest.writeString(this.title);
    dest.writeString(this.description);
    dest.writeString(this.url);
    dest.writeString(this.screenshotUrl);
    dest.writeInt(this.status);
    dest.writeDouble(this.longitude);
    dest.writeDouble(this.latitude);
    dest.writeInt(this.likeCount);
    dest.writeInt(this.forwardCount);
    dest.writeInt(this.commentCount);
    dest.writeString(this.zipCode);
    dest.writeString(this.area);
    dest.writeString(this.forwardUrl);
    dest.writeLong(this.createdTime);
    // A null owner is written as null and read back as null.
    dest.writeParcelable(this.owner, flags);
  }

  public static final Creator<RoamVideo> CREATOR = new Creator<RoamVideo>() {
    @Override
    public RoamVideo createFromParcel(Parcel source) {
      RoamVideo video = new RoamVideo();
      video.videoId = source.readLong();
      video.title = source.readString();
      video.description = source.readString();
      video.url = source.readString();
      video.screenshotUrl = source.readString();
      video.status = source.readInt();
      video.longitude = source.readDouble();
      video.latitude = source.readDouble();
      video.likeCount = source.readInt();
      video.forwardCount = source.readInt();
      video.commentCount = source.readInt();
      video.zipCode = source.readString();
      video.area = source.readString();
      video.forwardUrl = source.readString();
      video.createdTime = source.readLong();
      // The class loader of RoamVideoOwner lets the nested Parcelable's CREATOR be found.
      video.owner = source.readParcelable(RoamVideoOwner.class.getClassLoader());
      return video;
    }

    @Override
    public RoamVideo[] newArray(int size) {
      return new RoamVideo[size];
    }
  };
}
