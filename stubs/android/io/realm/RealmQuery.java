/*
 * Stand-in for Realm Java's RealmQuery (see Realm.java for why): filters the rows of one table by
 * the field values the app asks for.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    private final Realm.Store store;
    private final Class<E> clazz;
    private List<RealmModel> rows;

    RealmQuery(Realm.Store store, Class<E> clazz, List<RealmModel> rows) {
        this.store = store;
        this.clazz = clazz;
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        Field field = field(fieldName);
        List<RealmModel> matches = new ArrayList<>();
        for (RealmModel row : rows) {
            try {
                // Only a long or Long field can match, because an int field boxes to Integer and
                // never equals a Long; Realm matches any integer field.
                if (Objects.equals(field.get(row), value)) {
                    matches.add(row);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        rows = matches;
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> results = new ArrayList<>();
        for (RealmModel row : rows) {
            results.add(clazz.cast(row));
        }
        return new RealmResults<>(results);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : clazz.cast(rows.get(0));
    }

    private Field field(String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }
}
