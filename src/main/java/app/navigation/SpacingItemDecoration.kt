/*
 * Gives every RecyclerView item the same spacing on all four sides.
 */
package app.navigation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The indexed assignment calls Rect.set(left, top, right, bottom). With spacing 8, each
        // edge gets 8 pixels, so neighbouring items end up 16 apart.
        outRect[spacing, spacing, spacing] = spacing
    }
}
