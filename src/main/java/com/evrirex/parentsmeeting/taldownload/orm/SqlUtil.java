package com.evrirex.parentsmeeting.taldownload.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrirex.parentsmeeting.taldownload.DownloadConfig;

/**
 * Opens the download database and closes cursors.
 */
class SqlUtil {
    private static DBHelper helper;

    static synchronized SQLiteDatabase getDb() {
        if (helper == null) {
            helper = new DBHelper(DownloadConfig.getInstance().getContext());
        }
        return helper.getWritableDatabase();
    }

    static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * A missing or closed database is replaced by the open one.
     */
    static SQLiteDatabase checkDb(SQLiteDatabase database) {
        if (database == null || !database.isOpen()) {
            return getDb();
        }
        return database;
    }
}
