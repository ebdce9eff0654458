/*
 * List base class on java.util.AbstractList that requires subclasses to implement both size and
 * removeAt.
 */
package app.collections

import java.util.AbstractList

abstract class SizedList<E> protected constructor() : AbstractList<E>() {

    public abstract override val size: Int

    public abstract override fun removeAt(index: Int): E
}
