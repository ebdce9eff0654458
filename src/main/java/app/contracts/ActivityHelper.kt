/*
 * Contract that checks activity support, reports readiness and attaches to a context.
 */
package app.contracts

import android.app.Activity
import android.content.Context

interface ActivityHelper {

  fun isSupported(activity: Activity): Boolean

  fun isReady(): Boolean

  fun attach(activity: Context)
}
