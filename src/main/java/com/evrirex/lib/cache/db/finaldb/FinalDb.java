/*
 * Maps plain objects to SQLite rows by reflection. Each class gets its own table named from its
 * class name, every public non-static field becomes a TEXT column, and the field named id, _id or
 * key is the primary key. Each public operation goes through db(), which creates a class's table
 * on first use and records it in mCreatedTables. save writes every field as text and replaces any
 * row with the same key, and findById reads a row back and converts the text to each field's type
 * in setField.
 */
package com.evrirex.lib.cache.db.finaldb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 简单的对象数据库：一个类一张表（表名为类全名中的.换成_），公共非静态字段为列，
 * 名为id、_id或key的字段为主键；值都以文本保存。
 */
public class FinalDb {

    private static final String DEFAULT_NAME = "finaldb.db";

    private final SQLiteOpenHelper mHelper;
    private final boolean mDebug;
    /**
     * Tables already created through this instance, so the CREATE statement runs once per class
     * per FinalDb; db() is synchronized around it.
     */
    private final Set<String> mCreatedTables = new HashSet<>();

    private FinalDb(Context context, String name, boolean debug) {
        mDebug = debug;
        // Tables are never created in these callbacks; db() creates them on demand.
        mHelper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static FinalDb create(Context context) {
        return new FinalDb(context, DEFAULT_NAME, false);
    }

    public static FinalDb create(Context context, String dbName, boolean debug) {
        return new FinalDb(context, dbName, debug);
    }

    /**
     * Both . and $ become _, so com.a.User$Info maps to the table com_a_User_Info.
     */
    private static String table(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    /**
     * getFields lists public fields, inherited ones included, and static fields are dropped so
     * that constants do not become columns.
     */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Returns the first field named id, _id or key in getFields order. A class with none cannot be
     * stored, and every public call on it throws IllegalArgumentException.
     */
    private static Field idField(Class<?> clazz) {
        for (Field f : columns(clazz)) {
            String n = f.getName();
            if (n.equals("id") || n.equals("_id") || n.equals("key")) {
                return f;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " has no id field");
    }

    private synchronized SQLiteDatabase db(Class<?> clazz) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        String table = table(clazz);
        // An existing table is kept as it is; its columns are not compared with the class's
        // current fields.
        if (!mCreatedTables.contains(table)) {
            Field id = idField(clazz);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
            List<Field> cols = columns(clazz);
            for (int i = 0; i < cols.size(); i++) {
                Field f = cols.get(i);
                // Column names are double-quoted, so a field name that is an SQL keyword, such as
                // key, still parses.
                sql.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append("\" TEXT");
                // getFields returns fresh Field objects on each call, so identity alone may not
                // match, and the name comparison decides.
                if (f == id || f.getName().equals(id.getName())) {
                    sql.append(" PRIMARY KEY");
                }
            }
            sql.append(")");
            exec(db, sql.toString());
            mCreatedTables.add(table);
        }
        return db;
    }

    private void exec(SQLiteDatabase db, String sql) {
        if (mDebug) {
            Log.d("FinalDb", sql);
        }
        db.execSQL(sql);
    }

    public void save(Object entity) {
        Class<?> clazz = entity.getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(clazz)) {
                Object v = f.get(entity);
                // Each value is stored as its String.valueOf text, and null as SQL NULL; for
                // example, true is stored as true and 3L as 3.
                values.put(f.getName(), v == null ? null : String.valueOf(v));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // CONFLICT_REPLACE makes the insert an upsert: an existing row with the same primary key
        // is replaced by this one.
        db(clazz).insertWithOnConflict(table(clazz), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        // A null id returns null without opening the database or creating the table.
        if (id == null) {
            return null;
        }
        Field idField = idField(clazz);
        // The id is compared as text, matching how save stored it, so 7 and the string 7 find the
        // same row.
        Cursor cursor = db(clazz).query(table(clazz), null, "\"" + idField.getName() + "\" = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // newInstance needs an accessible no-argument constructor. Any failure here or in
            // setField, such as a NumberFormatException, is rethrown as IllegalStateException.
            T entity = clazz.newInstance();
            for (Field f : columns(clazz)) {
                int index = cursor.getColumnIndex(f.getName());
                // Missing or NULL columns leave the field with whatever value the constructor gave
                // it.
                if (index >= 0 && !cursor.isNull(index)) {
                    setField(entity, f, cursor.getString(index));
                }
            }
            return entity;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }

    /**
     * Only String and the int, long, boolean, double and float types, boxed or primitive, are set,
     * and fields of other types keep their value. Boolean.valueOf gives false for any text other
     * than true in any case.
     */
    private static void setField(Object entity, Field f, String value) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (t == String.class) {
            f.set(entity, value);
        } else if (t == int.class || t == Integer.class) {
            f.set(entity, Integer.valueOf(value));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, Long.valueOf(value));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, Boolean.valueOf(value));
        } else if (t == double.class || t == Double.class) {
            f.set(entity, Double.valueOf(value));
        } else if (t == float.class || t == Float.class) {
            f.set(entity, Float.valueOf(value));
        }
    }

    /**
     * 按主键删除
     */
    public void delete(Object entity) {
        Class<?> clazz = entity.getClass();
        Field idField = idField(clazz);
        try {
            Object id = idField.get(entity);
            if (id != null) {
                // A null id deletes nothing, and the id is matched as text, as in findById.
                db(clazz).delete(table(clazz), "\"" + idField.getName() + "\" = ?", new String[]{String.valueOf(id)});
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteAll(Class<?> clazz) {
        // Removes every row of the class's table but keeps the table.
        db(clazz).delete(table(clazz), null, null);
    }
}
