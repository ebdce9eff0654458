/*
 * Writable Extras: takes another instance's entries at construction, then reads and writes values
 * by typed key.
 */
package app.extras

class MutableExtras(initialExtras: Extras = Extras.EmptyExtras) : Extras() {

  init {
    entries.putAll(initialExtras.entries)
  }

  override fun <T> get(key: ExtrasKey<T>): T? {
    @Suppress("UNCHECKED_CAST")
    return entries[key] as T?
  }

  operator fun <T> set(
    key: ExtrasKey<T>,
    value: T
  ) {
    entries[key] = value
  }
}
