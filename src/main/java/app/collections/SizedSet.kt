/*
 * Set base class that requires subclasses to implement size on top of java.util.AbstractSet.
 */
package app.collections

import java.util.AbstractSet

abstract class SizedSet<E> protected constructor() : AbstractSet<E>() {

    public abstract override val size: Int
}
