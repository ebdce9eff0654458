package app.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Snapshot of children in index order; later adds or removes are not reflected.
 */
val ViewGroup.childViews: List<View>
  get() = childIndices.map { i -> getChildAt(i) }

private val ViewGroup.childIndices get() = 0 until childCount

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

fun ViewGroup.inflateView(layoutResId: Int, attachToRoot: Boolean = false): View {
  // With attachToRoot false the parent only supplies layout params.
  return LayoutInflater.from(this.context).inflate(layoutResId, this, attachToRoot)
}

fun View.show() {
  visibility = View.VISIBLE
}
