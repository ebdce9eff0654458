/* Stand-in for Realm Java's RealmList (see Realm.java for why): the list type of a stored object's to-many field. */
package io.realm;

import java.util.ArrayList;

/**
 * A plain ArrayList that no Realm manages, unlike Realm's RealmList.
 */
public class RealmList<E> extends ArrayList<E> {
}
