package com.evrirex.parentsmeeting.taldownload.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download database; tables are created on first use of each entity class.
 */
class DBHelper extends SQLiteOpenHelper {
    DBHelper(Context context) {
        super(context, "TalDownloadDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
