/*
 * Collection base class that requires subclasses to implement size on top of
 * java.util.AbstractCollection.
 */
package app.collections

import java.util.AbstractCollection

abstract class SizedCollection<E> protected constructor() : AbstractCollection<E>() {

    public abstract override val size: Int
}
