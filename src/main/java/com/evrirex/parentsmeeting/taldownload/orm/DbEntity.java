/*
 * Stores plain Java objects in SQLite by reflection, one table per class named by its simple name.
 * The first access to a class in the process creates its table and adds columns for fields added
 * since. save inserts a row the first time and updates it by rowid afterwards. The find methods
 * read rows in rowid order into new instances made with the no-argument constructor. A single
 * static lock serialises every read and write, including table setup.
 */
package com.evrirex.parentsmeeting.taldownload.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrirex.parentsmeeting.taldownload.orm.annotation.Ignore;
import com.evrirex.parentsmeeting.taldownload.orm.annotation.NoNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the stored download records: one table per class, one column per non-static,
 * non-transient field of a simple type (String, number, boolean), a String[] kept as a
 * comma-joined text. Fields marked {@link Ignore} are left out.
 */
public abstract class DbEntity {
    /**
     * Shared by all subclasses; it also guards CREATED, which is only touched inside table(), and
     * table() is only called with this lock held.
     */
    private static final Object LOCK = new Object();
    /**
     * Simple names of classes whose table has been created and checked in this process.
     */
    private static final Set<String> CREATED = new HashSet<>();

    /**
     * Stays -1 until an insert succeeds; findDatas fills it from the hidden rowid so a loaded
     * record updates its own row.
     */
    protected long rowID = -1;

    public long getId() {
        return rowID;
    }

    /**
     * Inserts the record the first time, updates its row afterwards.
     */
    public void save() {
        synchronized (LOCK) {
            SQLiteDatabase db = table(getClass());
            ContentValues values = toValues(this);
            // If the row was deleted elsewhere the update changes 0 rows and the code falls
            // through to insert, which gives a new rowID; an insert error returns -1, so the next
            // save inserts again.
            if (rowID > 0 && db.update(getClass().getSimpleName(), values, "rowid=?", new String[]{String.valueOf(rowID)}) > 0) {
                return;
            }
            rowID = db.insert(getClass().getSimpleName(), null, values);
        }
    }

    public void update() {
        save();
    }

    public void deleteData() {
        synchronized (LOCK) {
            if (rowID > 0) {
                table(getClass()).delete(getClass().getSimpleName(), "rowid=?", new String[]{String.valueOf(rowID)});
                // Reset so a later save inserts a new row instead of updating the removed one.
                rowID = -1;
            }
        }
    }

    public static <T extends DbEntity> void saveAll(List<T> entities) {
        if (entities == null) {
            return;
        }
        // Each save takes the lock on its own, so the list is not written as one transaction.
        for (T entity : entities) {
            if (entity != null) {
                entity.save();
            }
        }
    }

    public static <T extends DbEntity> List<T> findAllDatas(Class<T> clazz) {
        return findDatas(clazz, null);
    }

    /**
     * @param where a where clause with ? placeholders, e.g. "urlMd5=?"; null selects every row
     */
    public static <T extends DbEntity> List<T> findDatas(Class<T> clazz, String where, String... args) {
        List<T> list = new ArrayList<>();
        synchronized (LOCK) {
            Cursor cursor = null;
            try {
                // SELECT * leaves out the hidden rowid, so it is asked for by name; ordering by
                // rowid gives insertion order, so findFirst returns the earliest matching row.
                cursor = table(clazz).rawQuery("SELECT rowid, * FROM " + clazz.getSimpleName()
                        + (where == null ? "" : " WHERE " + where) + " ORDER BY rowid", where == null ? null : args);
                List<Field> fields = fields(clazz);
                while (cursor.moveToNext()) {
                    // Any exception here or in read is printed and the rows read so far are
                    // returned.
                    T item = clazz.newInstance();
                    item.rowID = cursor.getLong(cursor.getColumnIndex("rowid"));
                    for (Field field : fields) {
                        read(item, field, cursor);
                    }
                    list.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                SqlUtil.closeCursor(cursor);
            }
        }
        return list;
    }

    public static <T extends DbEntity> T findFirst(Class<T> clazz, String where, String... args) {
        // Every matching row is read before taking the first; null when none match.
        List<T> list = findDatas(clazz, where, args);
        return list.isEmpty() ? null : list.get(0);
    }

    private static SQLiteDatabase table(Class<?> clazz) {
        SQLiteDatabase db = SqlUtil.checkDb(null);
        String name = clazz.getSimpleName();
        if (!CREATED.contains(name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            List<Field> fields = fields(clazz);
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i == 0 ? "" : ",").append(fields.get(i).getName()).append(" ").append(sqlType(fields.get(i).getType()));
            }
            db.execSQL(sql.append(")").toString());
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + name + ")", null);
            Set<String> columns = new HashSet<>();
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
            SqlUtil.closeCursor(cursor);
            for (Field field : fields) {
                if (!columns.contains(field.getName())) {
                    db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + field.getName() + " " + sqlType(field.getType()));
                }
            }
            CREATED.add(name);
        }
        return db;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        // Stops at DbEntity, so rowID never becomes a column; subclass fields are listed before
        // those of its superclasses.
        for (Class<?> c = clazz; c != null && c != DbEntity.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static, transient, synthetic, Ignore-marked and unsupported-type fields all get
                // no column.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class) || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == String[].class) {
            return "TEXT";
        }
        if (type == int.class || type == long.class || type == boolean.class || type == short.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        // Null marks an unsupported type, which fields() drops; for example, a Short wrapper or
        // char field gets no column.
        return null;
    }

    private static ContentValues toValues(DbEntity entity) {
        ContentValues values = new ContentValues();
        for (Field field : fields(entity.getClass())) {
            try {
                Object value = field.get(entity);
                String name = field.getName();
                if (value == null) {
                    // With NoNull a null field is saved as "", and read back as "" rather than
                    // null.
                    if (field.isAnnotationPresent(NoNull.class)) {
                        values.put(name, "");
                    } else {
                        values.putNull(name);
                    }
                } else if (value instanceof String[]) {
                    // {"a","b"} is stored as "a,b".
                    values.put(name, String.join(",", (String[]) value));
                } else if (value instanceof Boolean) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Number) {
                    if (value instanceof Float || value instanceof Double) {
                        values.put(name, ((Number) value).doubleValue());
                    } else {
                        // int, long, short and their wrappers are stored as long; booleans above
                        // as 1 or 0.
                        values.put(name, ((Number) value).longValue());
                    }
                } else {
                    values.put(name, value.toString());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    private static void read(Object item, Field field, Cursor cursor) throws IllegalAccessException {
        int index = cursor.getColumnIndex(field.getName());
        // A missing column or NULL leaves the field at the value the constructor gave it.
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(item, cursor.getString(index));
        } else if (type == String[].class) {
            String text = cursor.getString(index);
            // "" gives an empty array; "a,b" gives {"a","b"}.
            field.set(item, text.isEmpty() ? new String[0] : text.split(","));
        } else if (type == int.class || type == Integer.class) {
            field.set(item, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(item, cursor.getLong(index));
        } else if (type == short.class) {
            field.set(item, cursor.getShort(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(item, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(item, cursor.getFloat(index));
        } else {
            // Only double and Double reach here, since sqlType admits no other type.
            field.set(item, cursor.getDouble(index));
        }
    }
}
