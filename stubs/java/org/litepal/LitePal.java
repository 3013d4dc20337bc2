// A stand-in for the LitePal library (org.litepal), written for this project: it covers only the
// members the app calls. The static entry to the models' tables (see crud.Tables). Conditions are
// a where clause with "?" placeholders followed by their values, which are bound, never pasted.
package org.litepal;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Tables;

import java.util.Collection;
import java.util.List;

public class LitePal {

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Every row of the model's table. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return Tables.find(modelClass, null, null, null);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return updateAll(modelClass, values, "id = ?", String.valueOf(id));
    }

    /** The same update, run on a worker thread. */
    public static void updateAsync(final Class<?> modelClass, final ContentValues values, final long id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                update(modelClass, values, id);
            }
        }).start();
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Tables.open(modelClass).update(Tables.table(modelClass), values,
                Tables.where(conditions), Tables.args(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Tables.open(modelClass).delete(Tables.table(modelClass),
                Tables.where(conditions), Tables.args(conditions));
    }

    public static boolean isExist(Class<?> modelClass, String... conditions) {
        return DatabaseUtils.queryNumEntries(Tables.open(modelClass), Tables.table(modelClass),
                Tables.where(conditions), Tables.args(conditions)) > 0;
    }

    /** Saves every model in one transaction: all of them, or none when one is refused. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> models) {
        if (models == null || models.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = Tables.open(models.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (T model : models) {
                if (!model.save()) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }
}
