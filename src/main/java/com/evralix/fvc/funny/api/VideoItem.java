/*
 * Holds one video entry parsed by Gson from a list reply, and lets it be passed between Android
 * components as a Parcelable. SerializedName maps the server's snake_case keys onto the fields.
 * writeToParcel and CREATOR copy the same twelve fields in one fixed order.
 */
package com.evralix.fvc.funny.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class VideoItem implements Parcelable {

    /**
     * Gson fills only the keys that are present, so a missing key leaves an int at 0 and a string
     * null.
     */
    @SerializedName("id")
    public int videoId;
    @SerializedName("title")
    public String   title;
    @SerializedName("url")
    public String   url;
    @SerializedName("screenshot")
    public String   screenshot;
    @SerializedName("url_src")
    public String   urlSrc;
    @SerializedName("url_forward")
    public String   urlForward;
    @SerializedName("status")
    public int status;
    @SerializedName("created_time")
    public String   createdTime;
    @SerializedName("like_num")
    public int likeNum;
    @SerializedName("show_num")
    public int showNum;
    @SerializedName("forward_num")
    public int forwardNum;
    @SerializedName("comment_num")
    public int commentNum;

    /**
     * Returning 0 states that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Serialises using the SerializedName keys, so the text has the server's shape, for
        // example {"id":5,"title":"a"}; Gson leaves out null strings by default.
        return new Gson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly; a field added or moved on one side
        // only would shift every later read.
        dest.writeInt(this.videoId);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.screenshot);
        dest.writeString(this.urlSrc);
        dest.writeString(this.urlForward);
        dest.writeInt(this.status);
        dest.writeString(this.createdTime);
        dest.writeInt(this.likeNum);
        dest.writeInt(this.showNum);
        dest.writeInt(this.forwardNum);
        dest.writeInt(this.commentNum);
    }

    /**
     * Rebuilds an item by reading the fields back in the order writeToParcel wrote them;
     * readString returns null wherever a null was written.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel source) {
            VideoItem item = new VideoItem();
            item.videoId = source.readInt();
            item.title = source.readString();
            item.url = source.readString();
            item.screenshot = source.readString();
            item.urlSrc = source.readString();
            item.urlForward = source.readString();
            item.status = source.readInt();
            item.createdTime = source.readString();
            item.likeNum = source.readInt();
            item.showNum = source.readInt();
            item.forwardNum = source.readInt();
            item.commentNum = source.readInt();

            return item;
        }

        @Override
        public VideoItem[] newArray(int size) {
            // Only allocates the array; its entries start as null.
            return new VideoItem[size];
        }
    };
}
