/*
 * Base contract that every screen shares for a busy state and request errors.
 */
package app.navigation

/**
 * Base screen contract: a busy state around a request, and the error it may end with.
 */
interface LoadingView {
    fun showLoading()
    fun hideLoading()
    fun showError(error: Throwable)
    fun showUnknownError()
}
