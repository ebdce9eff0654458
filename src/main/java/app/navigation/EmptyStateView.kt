package app.navigation

/**
 * Shown in place of content when there is nothing to list.
 */
interface EmptyStateView : LoadingView {

    fun showEmptyState()

    /** A request the server answered but refused, with its message. */
    fun showAlert(message: String)
}
