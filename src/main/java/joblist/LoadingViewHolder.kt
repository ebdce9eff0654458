/*
 * Open generic holder for a loading row. Its bind is empty, and view lookups are cached in its own
 * viewCache2 map.
 */
package joblist

import android.os.Bundle
import android.view.View

open class LoadingViewHolder<T>(itemView: View) :
        BaseViewHolder<T>(itemView) {
    override fun bind(data: T, metadata: Bundle?) {

    }

    val viewCache2 = mutableMapOf<Int, View>()

    override fun findCachedView(resId: Int): View? {
        return viewCache2.getOrPut(resId) {
            containerView?.findViewById<View>(resId) ?: return null
        }
    }
}
