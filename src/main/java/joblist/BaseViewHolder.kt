package joblist

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Base row holder. Subclasses bind one item of type T, with optional metadata.
 */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    
    open fun bind(data: T, metadata: Bundle? = null) {
        bindData(data, metadata)
    }

    // Holders that bind through bindData (the chat bubbles) leave bind as it is.
    open fun bindData(data: T, payloads: Bundle?) {
    }
    
    val viewCache = mutableMapOf<Int, View>()

    // Root view in which cached child views are looked up.
    open val containerView: View? = itemView
    
    /**
     * Caches child views by id. A missing view or a null container returns null without caching
     * it, so the lookup runs again next time.
     */
    open fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) { 
            containerView?.findViewById<View>(resId) ?: return null
        }
    }
    
    open fun findItemView(viewId: Int): View? = findCachedView(viewId)

    fun getItemContext(): Context = itemView.context

    val activityContext: Context
        get() = itemView.context
    
    fun getItemResources(): Resources = getItemContext().resources
    
    fun getStringRes(@StringRes stringId: Int): String = getItemContext().getString(stringId)

    fun getString(@StringRes stringId: Int): String = getStringRes(stringId)
    
    fun getFormattedString(@StringRes stringId: Int, vararg formatArgs: String): String =
        getItemContext().getString(stringId, *formatArgs)
}
