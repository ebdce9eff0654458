/*
 * Adds the secondary exception to its cause with addSuppressed when the SDK level is 19 or higher,
 * else defers to SuppressHandler.
 */
package app.errors

import app.platform.SuppressHandler

open class ThrowableSuppressor : SuppressHandler() {

  private val sdkThreshold: Int?
    get() = SdkVersion.sdkInt

  /**
   * A null level, one that could not be read, counts as new enough: null gives true, 18 false.
   */
  private fun Int?.isAtLeast(version: Int): Boolean {
    if (this == null) {
      return true
    }
    return this >= version
  }

  override fun suppress(cause: Throwable, exception: Throwable) {
    if (sdkThreshold.isAtLeast(19)) {
      cause.addSuppressed(exception)
    } else {
      super.suppress(cause, exception)
    }
  }

  private object SdkVersion {
    /**
     * Read once by reflection; a failed lookup, a non-Int value or a level of zero or below all
     * become null.
     */
    val sdkInt: Int? = runCatching {
      Class.forName("android.os.Build\$VERSION")
        .getField("SDK_INT")
        .get(null) as? Int
    }
      .getOrNull()
      .takeIf { it != null && it > 0 }
  }
}
