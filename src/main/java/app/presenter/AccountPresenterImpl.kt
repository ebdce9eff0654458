/*
 * Connects account and support actions to a DocumentView. init asks for the account to be deleted
 * and opens the document dialog with the given context once that succeeds. show fetches the
 * support items through withLoadingAndErrors and passes the list to the view. dismiss clears the
 * session. Each method subscribes its own stream, so callers get nothing back to cancel.
 */
package app.presenter

import android.content.Context
import android.util.Log
import app.navigation.DocumentView
import app.ui.callback.DialogController
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors
import com.zenlenix.hcs.entity.DocumentEntity
import app.interactor.AuthInteract
import app.interactor.SupportInteractor
import javax.inject.Inject

class AccountPresenterImpl @Inject
constructor(private val authenticationInteract: AuthInteract,
            private val supportInteract: SupportInteractor,
            private val view: DocumentView) : DialogController {

    override fun init(context: Context) {
        subscribeIoObserveMain(authenticationInteract.deleteAccount())
                .doOnError { throwable -> Log.e("Error Delete Account", throwable.message.orEmpty()) }
                .doOnSuccess { callback ->
                    Log.e("success", "success")
                    view.showDocumentDialog(context)
                }.subscribe()
    }

    override fun show() {
        withLoadingAndErrors(subscribeIoObserveMain(supportInteract.supportItems), view)
                .doOnSuccess { this.onSupportItemsLoaded(it) }
                .subscribe()
    }


    override fun dismiss() {
        authenticationInteract.clearSession()
    }

    private fun onSupportItemsLoaded(entities: List<DocumentEntity>) {
        view.showDocuments(entities)
    }

}
