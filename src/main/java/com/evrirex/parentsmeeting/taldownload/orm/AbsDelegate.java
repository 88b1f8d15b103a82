/*
 * Base for package-private database delegates, giving them cursor closing and database checking by
 * forwarding to SqlUtil.
 */
package com.evrirex.parentsmeeting.taldownload.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

abstract class AbsDelegate {
    static final String TAG = "AbsDelegate";

    void closeCursor(Cursor cursor) {
        SqlUtil.closeCursor(cursor);
    }

    SQLiteDatabase checkDb(SQLiteDatabase database) {
        return SqlUtil.checkDb(database);
    }
}
