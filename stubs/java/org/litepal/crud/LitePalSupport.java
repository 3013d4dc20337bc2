// A stand-in for the LitePal library (org.litepal), written for this project: it covers only the
// members the app calls. The base class of a model stored in its own table (see Tables): it holds
// the id of the model's row.
package org.litepal.crud;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class LitePalSupport {

    /** The id of this model's row; 0 while it is not saved. */
    long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this model, or rewrites its row when it is saved; false when the database refuses it. */
    public boolean save() {
        try {
            Tables.save(this);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Rewrites every row that matches the conditions with this model, or saves it when none does. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        List<? extends LitePalSupport> rows = Tables.find(getClass(), conditions, null, null);
        if (rows.isEmpty()) {
            return save();
        }
        SQLiteDatabase db = Tables.open(getClass());
        db.beginTransaction();
        try {
            for (LitePalSupport row : rows) {
                Tables.setId(this, row.baseObjId);
                Tables.save(this);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }
}
