/*
 * Holds one VIP task as delivered in server JSON and carries it between Android components as a
 * Parcelable. Gson fills the public fields through their SerializedName keys, and a task nests a
 * list of TaskStep objects, each holding a list of TaskLink objects. Each of the three classes
 * writes its fields to a Parcel in a fixed order, and its CREATOR reads them back in that same
 * order. VipTask hands the step list to TaskStep.CREATOR, and TaskStep hands its links to
 * TaskLink.CREATOR.
 */
package com.evralix.fvc.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Vip task data model
 *
 */
public class VipTask implements Parcelable {
    @SerializedName("id")
    public long id;

    @SerializedName("title")
    public String title;

    @SerializedName("icon")
    public String icon;

    @SerializedName("desc")
    public String desc;

    @SerializedName("prize")
    public int prize;

    @SerializedName("prize_normal")
    public int prizeNormal;

    @SerializedName("prize_vip")
    public int prizeVip;

    @SerializedName("prize_tip")
    public String prizeTip;

    @SerializedName("step")
    public List<TaskStep> steps;

    @SerializedName("diagram")
    public String[] diagram;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call and serializes the public fields under their
        // SerializedName keys, nested steps and links included, so the text reads like the server
        // JSON.
        return new Gson().toJson(this);
    }

    /**
     * The write order must match createFromParcel exactly: id, title, icon, desc, the three prize
     * ints, prizeTip, steps, then diagram. Any new field goes at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(desc);
        dest.writeInt(prize);
        dest.writeInt(prizeNormal);
        dest.writeInt(prizeVip);
        dest.writeString(prizeTip);
        dest.writeTypedList(steps);
        dest.writeStringArray(diagram);
    }


    public static final Creator<VipTask> CREATOR = new Creator<VipTask>() {
        @Override
        public VipTask createFromParcel(Parcel source) {
            VipTask t = new VipTask();
            t.id = source.readLong();
            t.title = source.readString();
            t.icon = source.readString();
            t.desc = source.readString();
            t.prize = source.readInt();
            t.prizeNormal = source.readInt();
            t.prizeVip = source.readInt();
            t.prizeTip = source.readString();
            // readTypedList fills a list it is given rather than creating one, so the list is made
            // first; as a result, steps is never null after unparcelling.
            t.steps = new ArrayList<>();
            source.readTypedList(t.steps, TaskStep.CREATOR);
            t.diagram = source.createStringArray();
            return t;
        }

        @Override
        public VipTask[] newArray(int size) {
            return new VipTask[size];
        }
    };

    /**
     * One step of a task: its title, description and links. VipTask reads and writes its step list
     * through this class's CREATOR and writeToParcel, so changing the order here changes what a
     * VipTask parcel holds.
     */
    public static class TaskStep implements Parcelable {
        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;

        @SerializedName("url_list")
        public List<TaskLink> urlList;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(desc);
            dest.writeTypedList(urlList);
        }

        public static final Creator<TaskStep> CREATOR = new Creator<TaskStep>() {


            @Override
            public TaskStep createFromParcel(Parcel source) {
                TaskStep t = new TaskStep();
                t.title = source.readString();
                t.desc = source.readString();
                t.urlList = new ArrayList<>();
                source.readTypedList(t.urlList, TaskLink.CREATOR);
                return t;
            }

            @Override
            public TaskStep[] newArray(int size) {
                return new TaskStep[size];
            }
        };
    }

    public static class TaskLink implements Parcelable {
        @SerializedName("url")
        public String url;

        @SerializedName("type")
        public int type;

        /**
         * The constructor is package-private, so other code gets instances from CREATOR or from
         * Gson, which can call it through reflection.
         */
        TaskLink() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // type is written before url, the reverse of the field order; createFromParcel reads
            // in this same order, and the two must stay matched.
            dest.writeInt(type);
            dest.writeString(url);
        }

        public static final Creator<TaskLink> CREATOR = new Creator<TaskLink>() {


            @Override
            public TaskLink createFromParcel(Parcel source) {
                TaskLink t = new TaskLink();
                t.type = source.readInt();
                t.url = source.readString();
                return t;
            }

            @Override
            public TaskLink[] newArray(int size) {
                return new TaskLink[size];
            }
        };
    }
}
