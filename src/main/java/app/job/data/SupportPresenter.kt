package app.job.data

import app.contracts.UserManager
import com.zenlenix.hcs.entity.DocumentEntity
import com.zenlenix.hcs.entity.FaqSectionEntity
import com.zenlenix.hcs.entity.FaqSectionResponseEntity
import com.zenlenix.hcs.entity.LegalResponseEntity
import com.zenlenix.hcs.entity.request.FeedbackBody
import com.zenlenix.hcs.retrofit.SupportService
import io.reactivex.Single
import javax.inject.Inject
import app.interactor.SupportInteractor

/**
 * Fetches legal documents and FAQ sections and posts feedback through SupportService, unwrapping
 * each list from its response entity. Every request carries the client tag followed by the stored
 * profile's userName. userManager is field-injected and must be set before any member is used.
 */
class SupportPresenter @Inject constructor(
    private val supportService: SupportService
) : SupportInteractor {

    @Inject
    lateinit var userManager: UserManager

    private fun faqSectionItems(response: FaqSectionResponseEntity): List<FaqSectionEntity> =
        response.items

    private fun legalDocuments(response: LegalResponseEntity): List<DocumentEntity> =
        response.documents

    /**
     * Because this is a getter, each access builds a new request Single rather than reusing a
     * cached one.
     */
    override val supportItems: Single<List<DocumentEntity>> get() =
        supportService.getLegals("Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName).map { legalDocuments(it) }

    /**
     * The rating and the nullable feedback text are wrapped in one FeedbackBody.
     */
    override fun sendFeedback(rating: Float, feedback: String?): Single<Any> =
        supportService.sendFeedback(FeedbackBody(rating, feedback), "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName)

    override fun getFaqSections(): Single<List<FaqSectionEntity>> =
        supportService.getFaqsSections("Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName).map { faqSectionItems(it) }
}
