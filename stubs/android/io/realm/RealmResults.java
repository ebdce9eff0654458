/*
 * Stand-in for Realm Java's RealmResults (see Realm.java for why): the rows a query found, as a
 * read-only list taken when the query ran.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * A fixed snapshot, while Realm's results update as the data changes.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
