/*
 * Declares the survey, pregate, location and PSA reports, each an RxJava Single; the survey form
 * goes out as a raw Gson JsonObject.
 */
package app.interactor

import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.AdvancePregate
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.request.InPositionRequestBody
import com.zenlenix.hcs.entity.request.LocationBody
import com.zenlenix.hcs.entity.request.PregateRequestBody
import io.reactivex.Single

/**
 * Survey, pregate and location reports; implemented by app.job.data.JobPresenter.
 */
interface SurveyInteract {
    /**
     * endPoint is nullable here and in sendInPositionPSA, so the target path can differ per call.
     */
    fun sendSurveyForm(dlddjsonObject: JsonObject, endPoint: String?): Single<CommonResponseEntity>
    fun sendTripMessagePregate(pregateRequestBody: PregateRequestBody): Single<CommonResponseEntity>
    fun sendLocation(locationBody: LocationBody): Single<Any>
    fun sendAdvancePregate(advancePregate: AdvancePregate): Single<CommonResponseEntity>
    fun sendInPositionPSA(inPositionRequestBody: InPositionRequestBody, endPoint: String?): Single<CommonResponseEntity>
}
