/*
 * Wraps the pregate form, trailer search and chat services behind Single-returning calls. Every
 * call except createPregate passes a client string made of a fixed literal followed by the current
 * driver's userName, which is read from userManager at call time.
 */
package app.driver

import app.contracts.UserManager
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.TrailerResponseEntity
import com.zenlenix.hcs.entity.request.CreatePregateRequest
import com.zenlenix.hcs.entity.request.TextChatBody
import com.zenlenix.hcs.entity.request.TrailerRequest
import com.zenlenix.hcs.retrofit.ChatService
import com.zenlenix.hcs.retrofit.ConstantDataService
import com.zenlenix.hcs.retrofit.JobService
import com.zenlenix.hcs.retrofit.TripFormService
import com.zenlenix.hcs.ui.model.CommonSpinnerItem
import io.reactivex.Single
import javax.inject.Inject

class JobFormRepository @Inject constructor(
    private val constantDataService: ConstantDataService,
    private val tripFormService: TripFormService,
    private val chatService: ChatService,
    private val jobService: JobService) {
    /**
     * Field-injected, so it is set after the constructor runs; any fetch, search or send before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userManager: UserManager

    /**
     * Passes the request straight through with no client string.
     */
    fun createPregate(requestBody: CreatePregateRequest) : Single<CommonResponseEntity> {
        return tripFormService.createPregate(requestBody)
    }

    fun fetchPregatePurposes() : Single<List<CommonSpinnerItem>> {
        // With no stored profile, the template renders the text null after the literal, and the
        // request is still sent.
        return constantDataService.getPregatePurposes("Android0.9.8.2.8-release${userManager.getDriverProfile()?.userName}")
    }

    fun fetchPregateTrailerSizes() : Single<List<CommonSpinnerItem>> {
        return constantDataService.getPregateTrailerSizes("Android0.9.8.2.8-release${userManager.getDriverProfile()?.userName}")
    }

    fun fetchPregateTrailerTypes() : Single<List<CommonSpinnerItem>> {
        return constantDataService.getPregateTrailerTypes("Android0.9.8.2.8-release${userManager.getDriverProfile()?.userName}")
    }

    fun searchTrailerSuggestions(searchWord: String) : Single<TrailerResponseEntity> {
        // The search word travels in the request body, not in the client string.
        return jobService.getTrailerSuggestionWords(
            TrailerRequest(searchWord),
            "Android0.9.8.2.8-release${userManager?.getDriverProfile()?.userName}")
    }

    fun sendChatMessage(message: String) : Single<CommonResponseEntity> {
        return chatService.sendText(
            TextChatBody(message),
            "Android0.9.8.2.8-release${userManager?.getDriverProfile()?.userName}"
        )
    }
}
