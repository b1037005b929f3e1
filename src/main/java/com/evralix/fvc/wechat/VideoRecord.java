/*
 * Value object for one cached video: database id, file path, date text, size and type. It can be
 * written to JSON by Gson in toString and passed between Android components as a Parcelable.
 * writeToParcel and CREATOR must handle the five fields in the same order.
 */
package com.evralix.fvc.wechat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class VideoRecord implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("path")
    public String path;
    @SerializedName("date")
    public String date;
    @SerializedName("size")
    public long size;
    @SerializedName("type")
    public int type;

    /**
     * The no-argument constructor is used by CREATOR, which fills the fields one by one.
     */
    public VideoRecord() {
    }

    public VideoRecord(int id, String path, String date, long size, int type) {
        this.id = id;
        this.path = path;
        this.date = date;
        this.size = size;
        this.type = type;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them (int, string, string, long, int). Any
     * change to one side must be made on the other as well, or values land in the wrong fields.
     */
    public static final Parcelable.Creator<VideoRecord> CREATOR = new Parcelable.Creator<VideoRecord>() {

        @Override public VideoRecord createFromParcel(Parcel source) {
            VideoRecord record = new VideoRecord();

            record.id = source.readInt();
            record.path = source.readString();
            record.date = source.readString();
            record.size = source.readLong();
            record.type = source.readInt();

            return record;
        }

        @Override public VideoRecord[] newArray(int size) {
            return new VideoRecord[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the record holds no file descriptors.
        return 0;
    }

    @Override public String toString() {
        // The result is JSON using the serialized names, such as {"id":1,"path":...}, which is
        // what the database's duplicate log message prints.
        return new Gson().toJson(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeString(date);
        dest.writeLong(size);
        dest.writeInt(type);
    }
}
