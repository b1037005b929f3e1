/*
 * Holds one video or category entry as Gson parses it from the API's docs objects, with
 * SerializedName mapping JSON keys onto differently named fields. It is Serializable so screens
 * can pass it whole as the Video intent extra. Only the title, links, classify fields and sequence
 * are exposed through getters.
 */
package com.evralix.fvc.tv.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    /**
     * The JSON id and name keys become the classify id and name used to open a category screen.
     */
    @SerializedName("id")
    private String classifyId;

    @SerializedName("name")
    private String classifyName;

    @SerializedName("created_time")
    private String createdTime;

    @SerializedName("count_show")
    private int showCount;

    @SerializedName("count_like")
    private int likeCount;

    @SerializedName("status_recommend")
    private int statusRecommend;

    @SerializedName("count_comment")
    private int commentCount;

    @SerializedName("update_time")
    private String updateTime;

    @SerializedName("top")
    private int top;

    @SerializedName("video_title")
    private String title;

    @SerializedName("id_mysql")
    private int mysqlId;

    @SerializedName("tag")
    private String tag;

    @SerializedName("status")
    private String status;

    @SerializedName("_version_")
    private long version;

    @SerializedName("url")
    private String link;

    @SerializedName("screenshot")
    private String iconLink;

    /**
     * sequence has no SerializedName, so Gson fills it from a sequence key and leaves it at 0 when
     * that key is absent; the tile holder treats 1 as the category tile.
     */
    private int sequence;


    public String getTitle() {
        return this.title;
    }

    public String getLink() {
        return this.link;
    }

    public String getIconLink() {
        return this.iconLink;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public String toString() {
        // Some labels differ from the field names, and sequence is left out.
        return "TvVideoInfo{" +
                "classifyId='" + classifyId + '\'' +
                ", classifyName='" + classifyName + '\'' +
                ", mCreatedTime='" + createdTime + '\'' +
                ", showCount=" + showCount +
                ", likeCount=" + likeCount +
                ", statusRecommend=" + statusRecommend +
                ", commentCount=" + commentCount +
                ", updateTime='" + updateTime + '\'' +
                ", top=" + top +
                ", mTitle='" + title + '\'' +
                ", mId=" + mysqlId +
                ", mTag='" + tag + '\'' +
                ", mStatus='" + status + '\'' +
                ", version=" + version +
                ", mLink='" + link + '\'' +
                ", mIconLink='" + iconLink + '\'' +
                '}';
    }
}
