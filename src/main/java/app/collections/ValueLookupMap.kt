/*
 * Map type that getValueOrThrow checks for, handing the lookup to this interface's own getValue.
 */
package app.collections

internal interface ValueLookupMap<K, out V> : Map<K, V> {

    public fun getValue(key: K): V
}
