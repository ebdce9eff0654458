/*
 * Adds explicit show and hide progress callbacks to the inherited LoadingView contract.
 */
package app.navigation

interface ProgressView : LoadingView {

    fun hideProgress()

    fun showProgress()
}
