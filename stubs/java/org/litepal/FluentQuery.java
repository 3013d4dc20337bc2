// A stand-in for the LitePal library (org.litepal), written for this project: it covers only the
// members the app calls. A query built by LitePal.where: conditions, then an order.
package org.litepal;

import org.litepal.crud.Tables;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;
    private String order;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** An SQL ordering, e.g. "bookselfPosition desc". */
    public FluentQuery order(String column) {
        order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Tables.find(modelClass, conditions, order, null);
    }

    /** The first matching row, or null when none matches. */
    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = Tables.find(modelClass, conditions, order, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
