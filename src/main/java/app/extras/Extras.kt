package app.extras

/**
 * A key/value store for optional data, looked up by [ExtrasKey].
 */
abstract class Extras {
  /**
   * Shared with MutableExtras so a copy can take over another store's entries.
   */
  internal val entries = mutableMapOf<ExtrasKey<*>, Any?>()

  interface ExtrasKey<T>

  abstract operator fun <T> get(key: ExtrasKey<T>): T?

  object EmptyExtras : Extras() {
    // Always answers null; it holds nothing.
    override operator fun <T> get(key: ExtrasKey<T>): T? = null
  }
}
