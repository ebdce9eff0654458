/*
 * Watches a RecyclerView that uses a LinearLayoutManager and fires one-shot paging callbacks when
 * the visible range comes within threshold items of either end. Each callback is armed by a
 * pending flag, set through the setters or by onScrolled. The flag is cleared once the callback
 * fires, so it fires again only after being re-armed.
 */
package app.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 监听滚动事件
 */
internal class ScrollListener(
    private val listener: PagingListener?,
    private val threshold: Int  //阈值
): RecyclerView.OnScrollListener() {

        interface PagingListener {
            fun onLastItemVisible()
            fun onFirstItemVisible()
        }

        private var pendingStartEvent = false
        private var pendingEndEvent = false
        private var enabled = true
        /**
         * Reassigned from the RecyclerView on every scroll. Calling getLayoutManager before the
         * first scroll throws, because the lateinit field is still unset.
         */
        private  lateinit var layoutManager: LinearLayoutManager

        fun setPendingStartEvent(f: Boolean) {
            pendingStartEvent = f
        }

        fun setPendingEndEvent(f: Boolean) {
            pendingEndEvent = f
        }

        private fun checkVisibility(view: RecyclerView) {

            if (!enabled) return

            // Without a LinearLayoutManager, we can't do anything.
            val layout = view.layoutManager as? LinearLayoutManager ?: return
            setLayoutManager(layout)
            val firstItem = getLayoutManager().findFirstVisibleItemPosition()
            val lastItem = getLayoutManager().findLastVisibleItemPosition()

            val itemCount = getLayoutManager().itemCount
            // Both checks use range comparisons. With itemCount 30 and threshold 5, lastItem must be
            // at least 24, and firstItem must be at most 5.
            val reachedPagingStart = lastItem >= itemCount - 1 - threshold
            val reachedPagingEnd = firstItem <= 0 + threshold

            // reachedPagingStart is the near-the-bottom test and, with pendingStartEvent, triggers
            // onLastItemVisible. reachedPagingEnd is the near-the-top test and triggers
            // onFirstItemVisible.
            if (pendingStartEvent && reachedPagingStart) {
                listener?.onLastItemVisible()
                pendingStartEvent = false
            }

            if (pendingEndEvent && reachedPagingEnd) {
                listener?.onFirstItemVisible()
                pendingEndEvent = false
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val layout = recyclerView.layoutManager as? LinearLayoutManager ?: return

            setLayoutManager(layout)
            val visibleItemCount = getLayoutManager().itemCount

            // Only an item count of exactly 20 arms the first-item callback automatically. With
            // any other count, pendingEndEvent changes only through setPendingEndEvent.
            if (visibleItemCount == 20) pendingEndEvent = true

            checkVisibility(recyclerView)
         }
        fun getLayoutManager() : LinearLayoutManager {
            return this.layoutManager
        }

        fun setLayoutManager(lm : LinearLayoutManager) {
            this.layoutManager = lm
        }
}
