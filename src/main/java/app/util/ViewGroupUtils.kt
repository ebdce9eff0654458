/*
 * View helpers: listing a ViewGroup's children in index order, toggling enabled state and
 * visibility, and inflating layouts into a parent. Each has a plain-function JvmName form callable
 * from Java, and the visibility and enable forms do nothing for a null view.
 */
package app.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Builds a new list on each read, using the childCount at that moment.
 */
val ViewGroup.childViews: List<View>
  get() = childIndices.map { i -> getChildAt(i) }

private val ViewGroup.childIndices get() = 0 until childCount

@JvmName("childViewsOf")
fun ViewGroup.getChildViews(): List<View> = childViews

fun View.disable() {
  isEnabled = false
}

fun View.enable() {
  isEnabled = true
}

fun View.gone() {
  visibility = View.GONE
}

fun View.invisible() {
  visibility = View.INVISIBLE
}

/**
 * Passing this as the root gives the layout its params; with attachToRoot false the view is
 * returned but not added.
 */
fun ViewGroup.inflateView(layoutResId: Int, attachToRoot: Boolean = false): View {
  return LayoutInflater.from(this.context).inflate(layoutResId, this, attachToRoot)
}

fun View.show() {
  visibility = View.VISIBLE
}

// Call forms of the helpers above, as several views and holders call them.
@JvmName("showView")
fun show(view: View?) = view?.show()

@JvmName("goneView")
fun gone(view: View?) = view?.gone()

@JvmName("invisibleView")
fun invisible(view: View?) = view?.invisible()

@JvmName("enableView")
fun enable(view: View?) = view?.enable()

@JvmName("disableView")
fun disable(view: View?) = view?.disable()

@JvmName("inflateViewInto")
fun inflateView(parent: ViewGroup, layoutResId: Int, addToParent: Boolean = false): View =
  parent.inflateView(layoutResId, addToParent)

fun ViewGroup.inflate(layoutResId: Int): View = inflateView(layoutResId)
