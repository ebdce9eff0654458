/*
 * Declares success and validity-result callbacks, without extending LoadingView.
 */
package app.navigation

interface ResultView {

    fun showSuccess()

    fun showResult(isValid: Boolean, message: String)
}
