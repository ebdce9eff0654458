/*
 * Declares a phone-code picker view with search, selection reset, retry and a progress bar of its
 * own alongside LoadingView.
 */
package app.navigation

import com.zenlenix.hcs.ui.model.PhoneCode

interface PhoneCodeView : LoadingView {

    fun clearSelection()
    fun showSearch()

    fun showPhoneCodes(codes: List<PhoneCode>)

    fun dismissSearch()

    fun showProgressBar()
    fun hideProgressBar()

    fun showRetry()
    fun resetCodes()
}
