/*
 * Placeholder holder whose bind does nothing. Its view lookups use its own viewCache4 map instead
 * of the base cache.
 */
package joblist

import android.os.Bundle
import android.view.View

class DefaultViewHolder(containerView: View) : BaseViewHolder<Any>(containerView) {
    override fun bind(data: Any, metadata: Bundle?) {
        
    }
    val viewCache4 = mutableMapOf<Int, View>()

    override fun findCachedView(resId: Int): View? {
        return viewCache4.getOrPut(resId) {
            containerView?.findViewById<View>(resId) ?: return null
        }
    }
}
