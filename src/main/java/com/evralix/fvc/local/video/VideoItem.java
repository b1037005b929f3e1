/*
 * Carries one video as a plain data object: Gson fills its public fields from server JSON by the
 * @SerializedName keys, and the Parcelable methods let Android pass it between components.
 * writeToParcel and CREATOR.createFromParcel move the thirteen fields in one fixed order that
 * mixes longs, strings and ints. Any change to a field must be made in both places at the same
 * position, or every later read takes the wrong bytes. toString renders the item as JSON with the
 * server's key names.
 */
package com.evralix.fvc.local.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Video object
 */
public class VideoItem implements Parcelable {

    @SerializedName("id") public long videoId;
    @SerializedName("title") public String title;
    @SerializedName("desc") public String desc;
    @SerializedName("url") public String url;
    @SerializedName("screenshot") public String screenshot;
    @SerializedName("status") public int status;
    @SerializedName("like_num") public int likeNum;
    @SerializedName("forward_num") public int forwardNum;
    @SerializedName("comment_num") public int commentNum;
    @SerializedName("zip_code") public String zipCode;
    @SerializedName("area") public String area;
    @SerializedName("url_forward") public String urlForward;
    /**
     * Kept as the raw long from the server's "created_time" key; no unit or time zone is applied
     * here.
     */
    @SerializedName("created_time") public long createdTime;
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(videoId);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(url);
        dest.writeString(screenshot);
        dest.writeInt(status);
        dest.writeInt(likeNum);
        dest.writeInt(forwardNum);
        dest.writeInt(commentNum);
        dest.writeString(zipCode);
        dest.writeString(area);
        dest.writeString(urlForward);
        dest.writeLong(createdTime);
    }
    
    public static final Parcelable.Creator<VideoItem> CREATOR = new Parcelable.Creator<VideoItem>() {

        @Override
        public VideoItem createFromParcel(Parcel source) {
            // Reads follow writeToParcel exactly: for example, the four ints after screenshot come
            // back as status, likeNum, forwardNum and commentNum, before the strings zipCode, area
            // and urlForward.
            VideoItem videoItem = new VideoItem(); 
            videoItem.videoId = source.readLong();
            videoItem.title = source.readString();
            videoItem.desc = source.readString();
            videoItem.url = source.readString();
            videoItem.screenshot = source.readString();
            videoItem.status = source.readInt();
            videoItem.likeNum = source.readInt();
            videoItem.forwardNum = source.readInt();
            videoItem.commentNum = source.readInt();
            videoItem.zipCode = source.readString();
            videoItem.area = source.readString();        
            videoItem.urlForward = source.readString();
            videoItem.createdTime = source.readLong();
            return videoItem;
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };
}
