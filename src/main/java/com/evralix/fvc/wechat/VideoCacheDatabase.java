/*
 * SQLite store of video records in the wechat_video table of wechat_video_cache.db, schema version
 * 1. Records go in through saveVideo, are read by type through queryByType, and are removed by
 * path through deleteByPath. Each call opens the database through SQLiteOpenHelper, which runs
 * onCreate on first access to create the table. A unique index on path keeps at most one row per
 * file.
 */
package com.evralix.fvc.wechat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VideoCacheDatabase extends SQLiteOpenHelper {

    private static final String TAG = VideoCacheDatabase.class.getSimpleName();

    private String createTableSql;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public VideoCacheDatabase(Context context) {
        super(context, "wechat_video_cache.db", null, 1);

        // The statement is built in the constructor, so it is ready before the first
        // getReadableDatabase or getWritableDatabase call triggers onCreate.
        createTableSql = "CREATE TABLE wechat_video(" +
                "[id] INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "[date] VARCHAR(10) NOT NULL, " +
                "[path] VARCHAR(1024) NOT NULL, " +
                "[size] LONG, " +
                "[type] INTEGER)";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);

        // The unique index is what makes saveVideo's replace overwrite an existing row with the
        // same path instead of adding a second one.
        db.execSQL("CREATE UNIQUE INDEX unique_index_main ON wechat_video(path)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<VideoRecord> queryByType(int type) {
        List<VideoRecord> res = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        // Dates are stored as text. Descending order is newest first only when every value follows
        // a fixed-width year-month-day pattern such as the one in dateFormat.
        Cursor cursor = db.rawQuery("SELECT * FROM wechat_video WHERE type=" + type + " ORDER BY date DESC", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            String path = cursor.getString(cursor.getColumnIndex("path"));
            long size = cursor.getLong(cursor.getColumnIndex("size"));
            // The type argument is reused rather than read back, since every returned row matched
            // it.
            VideoRecord record = new VideoRecord(id, path, date, size, type);
            res.add(record);
        }
        // The cursor is closed once all rows have been copied into VideoRecord objects, so callers
        // get a plain list.
        cursor.close();

        return res;
    }

    public void saveVideo(VideoRecord record) {
        try {
            SQLiteDatabase write = getWritableDatabase();
            ContentValues insertValues = new ContentValues();
            // id is left out, so the database assigns one. Replacing a row with the same path
            // deletes it and inserts a new row with a fresh id.
            insertValues.put("path", record.path);
            insertValues.put("date", record.date);
            insertValues.put("size", record.size);
            insertValues.put("type", record.type);
            write.replace("wechat_video", null, insertValues);
        } catch (Exception ex) {
            Log.e("videoshare", "record duplicate:" + record);
        }
    }

    public int deleteByPath(String path) {
        // Returns the number of rows removed; the unique path index keeps this at 0 or 1.
        return getWritableDatabase().delete("wechat_video", "path=?", new String[] {path});
    }


}
