/*
 * Builds an SQLiteOpenHelper at schema version 1 over a named database file, robile.db unless
 * another name is given.
 */
package com.evrirex.lib.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用数据库，默认库名robile.db
 */
public class RobileDb {

    private static final String DEFAULT_NAME = "robile.db";

    private final SQLiteOpenHelper mHelper;

    private RobileDb(Context context, String name) {
        // Both callbacks are empty, so the helper creates a database with no tables and does
        // nothing on upgrade.
        mHelper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static RobileDb create(Context context) {
        return new RobileDb(context, DEFAULT_NAME);
    }

    public static RobileDb create(Context context, String dbName, boolean debug) {
        return new RobileDb(context, dbName);
    }
}
