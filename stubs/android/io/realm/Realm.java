/*
 * Stand-in for Realm Java (io.realm). The served realm-android-library ships its core only as
 * Android .so files, so it can't run on the JVM under Robolectric. This is an in-memory store with
 * only the members the app calls: each configuration name keeps its objects for the life of the
 * process, a write transaction works on a copy of the tables that commitTransaction publishes, and
 * an object handed to insertOrUpdate becomes the stored (managed) object.
 */
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    private static final Map<String, Store> STORES = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    static Context applicationContext;

    private final Store store;
    private Map<Class<?>, List<RealmModel>> working;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /**
     * Each call builds a new instance, unlike Realm, which hands out a cached, counted instance
     * per thread; a changed schema version without deleteRealmIfMigrationNeeded throws
     * IllegalStateException here, where Realm throws RealmMigrationNeededException.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (Realm.class) {
            Store store = STORES.get(configuration.name);
            if (store != null && store.schemaVersion != configuration.schemaVersion) {
                if (!configuration.deleteRealmIfMigrationNeeded) {
                    throw new IllegalStateException("Migration is required for " + configuration.name);
                }
                store = null;
            }
            if (store == null) {
                store = new Store(configuration.schemaVersion);
                STORES.put(configuration.name, store);
            }
            store.schema = configuration.schema;
            return new Realm(store);
        }
    }

    /**
     * Nothing here checks for a transaction already open on this instance or for use from another
     * thread, unlike Realm, which throws IllegalStateException in both cases.
     */
    public void beginTransaction() {
        checkOpen();
        store.lock.lock();
        working = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> table : store.tables.entrySet()) {
            working.put(table.getKey(), new ArrayList<>(table.getValue()));
        }
        store.writer = this;
    }

    public void commitTransaction() {
        checkInTransaction();
        store.tables = working;
        endTransaction();
    }

    private void endTransaction() {
        working = null;
        store.writer = null;
        store.lock.unlock();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        checkSchema(clazz);
        List<RealmModel> rows = (working != null ? working : store.tables).get(clazz);
        return new RealmQuery<>(store, clazz, rows == null ? new ArrayList<>() : new ArrayList<>(rows));
    }

    /**
     * Rows match by identity, not primary key, and the argument becomes the stored object, unlike
     * Realm, which updates the row with that key and leaves the argument unmanaged.
     */
    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        checkSchema(object.getClass());
        List<RealmModel> table = table(object.getClass());
        // A managed object is already stored: its changes were made in place.
        if (!containsInstance(table, object)) {
            table.add(object);
            if (object instanceof RealmObject) {
                ((RealmObject) object).store = store;
            }
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        checkSchema(clazz);
        working.put(clazz, new ArrayList<>());
    }

    void remove(RealmModel object) {
        checkInTransaction();
        List<RealmModel> table = table(object.getClass());
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                return;
            }
        }
    }

    @Override
    public void close() {
        if (working != null) {
            endTransaction();
        }
        closed = true;
    }

    private List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = working.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            working.put(clazz, table);
        }
        return table;
    }

    private static boolean containsInstance(List<RealmModel> table, RealmModel object) {
        for (RealmModel row : table) {
            if (row == object) {
                return true;
            }
        }
        return false;
    }

    private void checkSchema(Class<?> clazz) {
        if (store.schema != null && !store.schema.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm");
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (working == null || store.writer != this) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    /** One named Realm: its committed tables, its writer lock and its schema. */
    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        final long schemaVersion;
        volatile Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
        volatile Realm writer;
        volatile java.util.Set<Class<?>> schema;

        Store(long schemaVersion) {
            this.schemaVersion = schemaVersion;
        }
    }
}
