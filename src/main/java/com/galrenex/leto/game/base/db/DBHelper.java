package com.galrenex.leto.game.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the download_task table of com.pelnefen.game.base.db.impl.DownloadDao. id is no key:
 * DownloadDao adds a row per write and reads the last one for a url.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "leto_download.db";

    public DBHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists download_task(id integer, url text, fileLength integer, finishedLength integer, loginFlag integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists download_task");
        onCreate(db);
    }
}
