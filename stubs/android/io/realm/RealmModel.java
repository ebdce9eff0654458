/* Stand-in for Realm Java's RealmModel (see Realm.java for why): marks a class that a Realm stores. */
package io.realm;

public interface RealmModel {
}
