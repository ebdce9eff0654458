package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds spaces to all edges of the item.
 */
internal class SpacingDecoration(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int)
    : RecyclerView.ItemDecoration() {

    /**
     * Creates [SpacingDecoration] with [horizontal] spacing on the left and right and [vertical] spacing on the top and bottom.
     */
    constructor(horizontal: Int, vertical: Int) : this(horizontal, vertical, horizontal, vertical)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        parent.getChildAdapterPosition(view)
        // Every item gets the same insets whatever its position. Neighbours are therefore
        // separated by bottom plus top: vertical 8 gives 16 between rows.
        outRect.left = left
        outRect.right = right
        outRect.top = top
        outRect.bottom = bottom
    }
}
