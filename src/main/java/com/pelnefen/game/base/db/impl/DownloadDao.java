/*
 * Stores download progress in the SQLite table download_task, one row per insert, with an id, the
 * URL and two byte counts. A single lazily created instance is shared, and it holds one DBHelper.
 * Each method opens its own database handle, runs one statement and closes the handle again.
 * getTask reads a row back as a ThreadInfo by URL, update rewrites the lengths by URL, and
 * deleteTaskById removes rows by id. Failures are swallowed, so callers see a null result or no
 * change rather than an exception.
 */
package com.pelnefen.game.base.db.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pelnefen.game.base.download.ThreadInfo;
import com.galrenex.leto.game.base.db.DBHelper;

public class DownloadDao {
    private static final String TAG = "DownloadDao";
    public static final String TABLENAME = "download_task";
    private static final String ID = "id";
    private static final String URL = "url";
    private static final String FILE_LENGTH = "fileLength";
    private static final String FINISHED_LENGTH = "finishedLength";
    private static final String LOGIN_FLAG = "loginFlag";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DownloadDao _instance;
    private DBHelper dbHelper = null;

    private DownloadDao(Context context) {
        dbHelper = new DBHelper(context, null, 4);
    }

    /**
     * Only the first caller's context builds the helper; the context passed on later calls is
     * ignored.
     */
    public static DownloadDao getInstance(Context context) {
        if (_instance == null) {
            _instance = new DownloadDao(context);
        }
        return _instance;
    }

    /**
     * Returns null when no row matches, when the database is not open, or when anything at all is
     * thrown, which is caught silently.
     */
    public ThreadInfo getTask(String url) {
        ThreadInfo threadInfo = null;
        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            if (db.isOpen()) {
                Cursor cursor = db.rawQuery("select * from " + TABLENAME + " where url" + " =?",
                        new String[]{String.valueOf(url)});
                // If repeated inserts left several rows for one URL, the last row the cursor
                // returns is the one used.
                if (cursor.moveToLast()) {
                    // The id column goes back into ThreadInfo's id; DownloadTask fills it with a
                    // creation time in milliseconds.
                    long captureTime = cursor.getLong(cursor.getColumnIndex(ID));
                    int fileLength = cursor.getInt(cursor.getColumnIndex(FILE_LENGTH));
                    int finishedLength = cursor.getInt(cursor.getColumnIndex(FINISHED_LENGTH));
                    threadInfo = new ThreadInfo(captureTime, fileLength, finishedLength);
                    threadInfo.setURL(url);
                }
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        } catch (Throwable ea) {
        }
        return threadInfo;
    }

    /**
     * Writes a row with its url, which getTask looks it up by.
     */
    public void insert(ThreadInfo record) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                String sql = "insert into " + TABLENAME + "(id,url,fileLength,finishedLength) values(?,?,?,?)";
                db.execSQL(sql,
                        new Object[]{record.getId(), record.getURL(), record.getFileLength(), record.getFinishedLength()});
            }
        } catch (Exception ea) {
            // The error is printed and dropped, and the finally block still closes the handle.
            ThrowableExtension.printStackTrace(ea);
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ea) {
                ThrowableExtension.printStackTrace(ea);
            }
        }
    }

    /**
     * Sets the two lengths of the rows of record's url.
     */
    public void update(ThreadInfo record) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                // The id column is left as it is, and a URL with no row changes nothing.
                String sql = "update " + TABLENAME + " set fileLength=?,finishedLength=? where url=?";
                db.execSQL(sql,
                        new Object[]{record.getFileLength(), record.getFinishedLength(), record.getURL()});
            }
        } catch (Exception ea) {
            ThrowableExtension.printStackTrace(ea);
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ea) {
                ThrowableExtension.printStackTrace(ea);
            }
        }
    }

    /**
     * Matches the id column exactly, so every row sharing that id is removed.
     */
    public void deleteTaskById(int id) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (db.isOpen()) {
                String sql = "delete from " + TABLENAME + " where " + ID + " =?";
                db.execSQL(sql,
                        new Object[]{id});
            }
        } catch (Exception ea) {
            ThrowableExtension.printStackTrace(ea);
        } finally {
            try {
                if (db != null) {
                    db.close();
                }
            } catch (Exception ea) {
                ThrowableExtension.printStackTrace(ea);
            }
        }
    }

}
