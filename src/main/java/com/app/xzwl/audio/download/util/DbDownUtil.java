/*
 * Stores each DownInfo as one row of the downinfo table in down.db, with one column per kept field
 * and id as the primary key. save inserts; update and deleteDowninfo find the row by id.
 * queryDownAll rebuilds DownInfo objects in id order. values is the single mapping from fields to
 * columns, used by both writes.
 */
package com.app.xzwl.audio.download.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.xzwl.MyApp;
import com.app.xzwl.audio.download.listener.DownInfo;
import com.app.xzwl.audio.download.listener.DownState;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads' rows in the app's SQLite database, so that their state and lengths survive a
 * restart. Values always go in as parameters.
 */
public class DbDownUtil {
    private static final String TABLE = "downinfo";
    private static DbDownUtil db;
    private final Context context;
    private final SQLiteOpenHelper helper;

    private DbDownUtil(Context context) {
        this.context = context;
        // Version 1 of down.db; onCreate builds the table the first time the database is opened.
        helper = new SQLiteOpenHelper(context, "down.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                database.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, url TEXT, save_path TEXT,"
                        + " count_length INTEGER, read_length INTEGER, state TEXT, update_progress INTEGER,"
                        + " vid TEXT, cid TEXT, cname TEXT, img_url TEXT, label TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DbDownUtil getInstance() {
        // A new instance is made when MyApp returns a different app object from the one this
        // helper was built on; the old helper is closed first.
        if (db == null || db.context != MyApp.getInstance()) {
            if (db != null) {
                db.helper.close();
            }
            db = new DbDownUtil(MyApp.getInstance());
        }
        return db;
    }

    public void save(DownInfo info) {
        // id is the primary key, so inserting a record whose id is already stored adds no row.
        // SQLiteDatabase.insert reports that by returning -1 rather than throwing.
        helper.getWritableDatabase().insert(TABLE, null, values(info));
    }

    public void update(DownInfo info) {
        // Matches on id only, so a record that was never saved changes no row.
        helper.getWritableDatabase().update(TABLE, values(info), "id = ?", new String[]{String.valueOf(info.getId())});
    }

    public void deleteDowninfo(DownInfo info) {
        helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(info.getId())});
    }

    public List<DownInfo> queryDownAll() {
        List<DownInfo> list = new ArrayList<>();
        // Rows come back ordered by id, and try-with-resources closes the cursor even if reading a
        // row fails.
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                DownInfo info = new DownInfo(c.getString(c.getColumnIndexOrThrow("url")));
                info.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                info.setSavePath(c.getString(c.getColumnIndexOrThrow("save_path")));
                info.setCountLength(c.getLong(c.getColumnIndexOrThrow("count_length")));
                info.setReadLength(c.getLong(c.getColumnIndexOrThrow("read_length")));
                // state holds the enum's name, so renaming a DownState constant makes valueOf
                // throw for rows stored under the old name.
                info.setState(DownState.valueOf(c.getString(c.getColumnIndexOrThrow("state"))));
                // Any non-zero value reads as true.
                info.setUpdateProgress(c.getInt(c.getColumnIndexOrThrow("update_progress")) != 0);
                info.setVid(c.getString(c.getColumnIndexOrThrow("vid")));
                info.setCid(c.getString(c.getColumnIndexOrThrow("cid")));
                info.setCname(c.getString(c.getColumnIndexOrThrow("cname")));
                info.setImg_Url(c.getString(c.getColumnIndexOrThrow("img_url")));
                info.setlabel(c.getString(c.getColumnIndexOrThrow("label")));
                list.add(info);
            }
        }
        return list;
    }

    private static ContentValues values(DownInfo info) {
        ContentValues v = new ContentValues();
        v.put("id", info.getId());
        v.put("url", info.getUrl());
        v.put("save_path", info.getSavePath());
        v.put("count_length", info.getCountLength());
        v.put("read_length", info.getReadLength());
        // Written with name(), the form that valueOf reads back.
        v.put("state", info.getState().name());
        v.put("update_progress", info.isUpdateProgress() ? 1 : 0);
        v.put("vid", info.getVid());
        v.put("cid", info.getCid());
        v.put("cname", info.getCname());
        v.put("img_url", info.getImg_Url());
        v.put("label", info.getLabel());
        return v;
    }
}
