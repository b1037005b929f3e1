/*
 * Carries one video comment as a plain data object: Gson fills its public fields from server JSON
 * by the @SerializedName keys, and the Parcelable methods let Android pass it between components.
 * writeToParcel and CREATOR.createFromParcel move the nine fields in one fixed order. Any field
 * that is added, removed or reordered must change in both places, or each later value is read into
 * the wrong field.
 */
package com.evralix.fvc.local.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Video comment
 */
public class Comment implements Parcelable {

    @SerializedName("id") public long commentId;
    @SerializedName("video_id") public long videoId;
    @SerializedName("content") public String content;
    @SerializedName("nick") public String nickname;
    @SerializedName("url_head") public String headUrl;
    @SerializedName("status") public int status;
    @SerializedName("like_count") public int likeCount;
    @SerializedName("hate_count") public int hateCount;
    @SerializedName("timestamp") public long timestamp;
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and prints the JSON key names, for example "id" and
        // "nick", rather than the Java field names.
        return new Gson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(commentId);
        dest.writeLong(videoId);
        dest.writeString(content);
        dest.writeString(nickname);
        dest.writeString(headUrl);
        dest.writeInt(status);
        dest.writeInt(likeCount);
        dest.writeInt(hateCount);
        dest.writeLong(timestamp);
    }
    
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {

        @Override
        public Comment createFromParcel(Parcel source) {
            // Fields are assigned directly on an instance made by the implicit no-argument
            // constructor, in exactly the order writeToParcel wrote them.
            Comment comment = new Comment(); 
            comment.commentId = source.readLong();
            comment.videoId = source.readLong();
            comment.content = source.readString();
            comment.nickname = source.readString();
            comment.headUrl = source.readString();
            comment.status = source.readInt();
            comment.likeCount = source.readInt();
            comment.hateCount = source.readInt();
            comment.timestamp = source.readLong();
            return comment;
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
