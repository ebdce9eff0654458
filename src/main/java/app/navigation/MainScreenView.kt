/*
 * Declares the navigation and session actions a main screen view must carry out.
 */
package app.navigation

interface MainScreenView : LoadingView {

    fun showDashboard()

    fun showSettings()
    fun showLogin()
    fun clearSession()

    fun refreshScreen()

    fun goBack()

    fun showHelp()
}
