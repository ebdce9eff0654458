/*
 * Base RecyclerView holder. Subclasses implement bind to fill the row and look up child views
 * through a per-holder id cache rooted at containerView. The context, resource and string helpers
 * all resolve through the item view's context, so subclasses need no extra references.
 */
package joblist

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    
    abstract fun bind(data: T, metadata: Bundle? = null)
    
    val viewCache = mutableMapOf<Int, View>()

    // Root view in which cached child views are looked up.
    open val containerView: View? = itemView
    
    open fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) { 
            // This is a non-local return: a missing id returns null without storing anything, so a
            // later call searches the views again. A found view stays cached for the holder's
            // lifetime.
            containerView?.findViewById<View>(resId) ?: return null
        }
    }
    
    /**
     * The id lookup the adapters and holders call; the same cache as [findCachedView].
     */
    open fun findItemView(id: Int): View? = findCachedView(id)

    val context: Context get() = itemView.context

    /**
     * Returns the same context as context; no activity lookup is done.
     */
    val activityContext: Context get() = itemView.context

    val resources: Resources get() = context.resources

    fun getString(@StringRes stringId: Int, vararg formatArgs: Any): String = context.getString(stringId, *formatArgs)

    fun getItemContext(): Context = itemView.context
    
    fun getItemResources(): Resources = getItemContext().resources
    
    fun getStringRes(@StringRes stringId: Int): String = getItemContext().getString(stringId)
    
    fun getFormattedString(@StringRes stringId: Int, vararg formatArgs: String): String =
        getItemContext().getString(stringId, *formatArgs)
}
