/*
 * Declares support content and feedback calls as Singles; the support items are a property, not a
 * method.
 */
package app.interactor

import com.zenlenix.hcs.entity.DocumentEntity
import com.zenlenix.hcs.entity.FaqSectionEntity
import io.reactivex.Single

/**
 * Legal documents, feedback and FAQ; implemented by SupportPresenter.
 */
interface SupportInteractor {
    val supportItems: Single<List<DocumentEntity>>
    /**
     * The feedback text may be null.
     */
    fun sendFeedback(rating: Float, feedback: String?): Single<Any>
    fun getFaqSections(): Single<List<FaqSectionEntity>>
}
