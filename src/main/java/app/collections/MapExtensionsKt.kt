/*
 * Returns a map's value for a key, throwing instead of returning null when the key is absent.
 */
package app.collections

import java.util.NoSuchElementException

fun <K, V> Map<K, V>.getValueOrThrow(key: K): V {
    if (this is ValueLookupMap) return this.getValue(key)
    val value = get(key)
    // A key stored with a null value passes this check, so null is returned rather than thrown.
    if (value == null && !containsKey(key)) {
        throw NoSuchElementException("Key $key is missing in the map.")
    }
    @Suppress("UNCHECKED_CAST")
    return value as V
}
