// A stand-in for the LitePal library (org.litepal), written for this project: it covers only the
// members the app calls. This part maps model classes onto tables of one SQLite database: a table
// per model class, named after the class, with an autoincrement "id" primary key and a column per
// non-static, non-transient field of a type SQLite stores (String, whole numbers, booleans,
// floating point); other fields (lists, beans ...) are not stored. Column names are the field
// names in lower case.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;
import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Tables {

    private static final String ID = "id";

    private static SQLiteDatabase db;
    /** The application the database was opened for. */
    private static Context openedFor;
    /** The stored fields of each model class whose table exists. */
    private static final Map<Class<?>, List<Field>> columns = new HashMap<>();
    /** The model's own "id" field, where it declares one: it mirrors the row id. */
    private static final Map<Class<?>, Field> idFields = new HashMap<>();

    /**
     * The database of the running application, with the table of the model class; both are made on
     * first use.
     */
    public static synchronized SQLiteDatabase open(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (db == null || openedFor != context) {
            if (db != null) {
                db.close();
            }
            openedFor = context;
            columns.clear();
            idFields.clear();
            db = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        if (!columns.containsKey(modelClass)) {
            List<Field> fields = new ArrayList<>();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(table(modelClass)).append(" (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Class<?> c = modelClass; c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    String type = sqlType(f.getType());
                    int mod = f.getModifiers();
                    if (type == null || Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    if (column(f).equals(ID)) {
                        idFields.put(modelClass, f);
                        continue;
                    }
                    fields.add(f);
                    sql.append(", ").append(column(f)).append(' ').append(type);
                    Column col = f.getAnnotation(Column.class);
                    if (col != null && col.unique()) {
                        sql.append(" UNIQUE");
                    }
                    if (col != null && !col.defaultValue().isEmpty()) {
                        sql.append(" DEFAULT ").append(DatabaseUtils.sqlEscapeString(col.defaultValue()));
                    }
                }
            }
            db.execSQL(sql.append(')').toString());
            columns.put(modelClass, fields);
        }
        return db;
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String column(Field f) {
        return f.getName().toLowerCase(Locale.ROOT);
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    /** The where clause of LitePal's conditions: the first is the clause, the rest its "?" values. */
    public static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    public static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /** Inserts an unsaved model (its id is given back to it) or rewrites the row of a saved one; null fields are left as they are. */
    static synchronized void save(LitePalSupport model) {
        Class<?> c = model.getClass();
        SQLiteDatabase database = open(c);
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns.get(c)) {
                Object v = f.get(model);
                if (v instanceof Boolean) {
                    v = (Boolean) v ? 1 : 0;
                }
                if (v != null) {
                    values.put(column(f), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (model.isSaved()) {
            database.update(table(c), values, ID + " = ?", new String[]{String.valueOf(model.baseObjId)});
        } else {
            setId(model, database.insertOrThrow(table(c), null, values));
        }
    }

    static void setId(LitePalSupport model, long id) {
        model.baseObjId = id;
        Field f = idFields.get(model.getClass());
        try {
            if (f != null && (f.getType() == long.class || f.getType() == Long.class)) {
                f.set(model, id);
            } else if (f != null) {
                f.set(model, (int) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows that match the conditions, as models of the class, with their ids. */
    public static <T> List<T> find(Class<T> modelClass, String[] conditions, String order, String limit) {
        List<T> list = new ArrayList<>();
        Cursor cursor = open(modelClass).query(table(modelClass), null, where(conditions), args(conditions),
                null, null, order, limit);
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = ctor.newInstance();
                for (Field f : columns.get(modelClass)) {
                    int i = cursor.getColumnIndexOrThrow(column(f));
                    if (!cursor.isNull(i)) {
                        f.set(model, read(cursor, i, f.getType()));
                    }
                }
                setId((LitePalSupport) model, cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return cursor.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getDouble(i);
    }
}
