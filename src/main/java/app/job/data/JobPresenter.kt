/*
 * Sends survey, pregate, location and in-position data to JobService. Each call's second argument
 * is a string built from the fixed client tag followed by fields of the stored driver profile. The
 * profile is read fresh from userManager on every call. Because userManager is field-injected and
 * lateinit, injection must finish before any method runs, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package app.job.data

import app.contracts.UserManager
import app.tracking.DeviceInfo
import com.google.gson.JsonObject
import com.zenlenix.hcs.entity.AdvancePregate
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.request.InPositionRequestBody
import com.zenlenix.hcs.entity.request.LocationBody
import com.zenlenix.hcs.entity.request.PregateRequestBody
import com.zenlenix.hcs.retrofit.JobService
import io.reactivex.Single
import javax.inject.Inject
import app.interactor.SurveyInteract

class JobPresenter @Inject constructor(
    private val jobService: JobService
) : SurveyInteract {

    /**
     * This is set by field injection after construction, not through the constructor.
     */
    @Inject
    lateinit var userManager: UserManager

    /**
     * The tag is followed by userName, phoneNumber, primeMoverNo and endPoint. A missing profile
     * or a null endPoint each append the text "null".
     */
    override fun sendSurveyForm(dlddjsonObject: JsonObject, endPoint: String?): Single<CommonResponseEntity> =
        jobService.sendPsaFunctionForPregate(dlddjsonObject, "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName + userManager.getDriverProfile()?.phoneNumber + userManager.getDriverProfile()?.primeMoverNo + endPoint)

    /**
     * The trailing part of the string here is the body's own tripID, not an endpoint.
     */
    override fun sendTripMessagePregate(pregateRequestBody: PregateRequestBody): Single<CommonResponseEntity> =
        jobService.sendTripMessagePregateForPSA(pregateRequestBody, "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName + userManager.getDriverProfile()?.phoneNumber + userManager.getDriverProfile()?.primeMoverNo + pregateRequestBody.tripID)

    /**
     * Unlike the other calls, only userName is used here, followed by a hyphen and the device name
     * from DeviceInfo.
     */
    override fun sendLocation(locationBody: LocationBody): Single<Any> =
        jobService.sendDriverLocation(locationBody, "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName + "-" + DeviceInfo.getDeviceName())

    /**
     * This string has no trailing endpoint or trip part, just the tag and three profile fields.
     */
    override fun sendAdvancePregate(advancePregate: AdvancePregate): Single<CommonResponseEntity> =
        jobService.sendAdvancePregate(advancePregate, "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName + userManager.getDriverProfile()?.phoneNumber + userManager.getDriverProfile()?.primeMoverNo)

    override fun sendInPositionPSA(inPositionRequestBody: InPositionRequestBody, endPoint: String?): Single<CommonResponseEntity> =
        jobService.sendInPositionPSA(inPositionRequestBody, "Android0.9.8.2.8-release" + userManager.getDriverProfile()?.userName + userManager.getDriverProfile()?.phoneNumber + userManager.getDriverProfile()?.primeMoverNo + endPoint)
}
