package app.navigation

/**
 * Shown in place of content when there is nothing to list.
 */
interface EmptyStateView : LoadingView {

    fun showEmptyState()
}
