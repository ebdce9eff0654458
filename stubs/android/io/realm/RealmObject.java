/*
 * Stand-in for Realm Java's RealmObject (see Realm.java for why): the base of stored classes; a
 * stored object can delete itself inside its Realm's write transaction.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {

    transient Realm.Store store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        Realm writer = store.writer;
        if (writer == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
        writer.remove(this);
        // Its fields stay readable, but Realm throws when a deleted object is used.
        store = null;
    }
}
