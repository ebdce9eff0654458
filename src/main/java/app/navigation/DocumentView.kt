/*
 * Declares a loading view that lists documents and opens a document dialog.
 */
package app.navigation

import android.content.Context
import com.zenlenix.hcs.entity.DocumentEntity

interface DocumentView : LoadingView {

    fun showDocumentDialog(context: Context)

    fun showDocuments(documents: List<DocumentEntity>)
}
