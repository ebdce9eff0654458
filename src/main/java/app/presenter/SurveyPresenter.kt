/*
 * Builds survey and in-position JSON payloads from form values and from container rows held in a
 * list of LinearLayouts, then sends them through SurveyInteract with an optional auth token. Both
 * builders gather string pairs in a HashMap and copy them into a Gson JsonObject. Each payload
 * also gets a fixed mobileType, a fixed appVersion and an OS description from getOsVersionInfo. On
 * success a submission shows the empty state. On failure it shows an error, or an alert when the
 * server reports failure.
 */
package app.presenter

import android.os.Build
import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.callback.InPositionListener
import com.google.gson.JsonObject
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.request.InPositionRequestBody
import app.interactor.SurveyInteract
import javax.inject.Inject
import app.navigation.EmptyStateView
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors

internal class SurveyPresenter @Inject constructor(
        private val view: EmptyStateView,
        private val surveyInteract: SurveyInteract) : InPositionListener {

    override fun onPayloadReady(dlddjsonObject: JsonObject,mauthToken: String?) {
        // Errors reach both withLoadingAndErrors and onSurveySubmitFailure. A response whose
        // success is false is not an error and goes to showAlert.
        surveyInteract.sendSurveyForm(dlddjsonObject,mauthToken)
                .subscribeIoObserveMain()
                .withLoadingAndErrors(view)
                .doOnSuccess { onSurveySubmitResult(it) }
                .doOnError { onSurveySubmitFailure(it) }
                .subscribe()
    }
    override fun buildPayload(status : String, primeMoverNo: String, companyId: String, contactNumber: String,listlayout: List<LinearLayout>):JsonObject {

        //container num key = ContainerNumber1 , value = "AB$1225DDFV"
        val payloadPairs = HashMap<String, String>()
        payloadPairs["Status"] = status
        payloadPairs["PrimeMoverNumber"] = primeMoverNo
        payloadPairs["companyId"] = companyId
        payloadPairs["contactNumber"] = contactNumber
        payloadPairs["mobileType"]= "1"
        payloadPairs["mobileOSVersion"] = getOsVersionInfo()
        payloadPairs["appVersion"] = "Version 0.9.8.2.8-release"
        for(item in listlayout) {
            // Keys are numbered from 1 by list position, so three rows give ContainerNumber1 to
            // ContainerNumber3. Views compare by identity, so indexOf finds each row's own
            // position. Each row must contain ViewIds.containerNumberEdit, or reading text fails.
            payloadPairs["ContainerNumber"+(listlayout.indexOf(item)+1)]= item.findViewById<EditText>(ViewIds.containerNumberEdit).text.toString()
        }
        val jsonObject = JsonObject()
        for ((key, value) in payloadPairs) {
            jsonObject.addProperty(key, value)
        }
        return jsonObject
    }
    /**
     * Differs from buildPayload in a few ways: it adds TripID and driverJobId instead of
     * contactNumber, and it reads each row from the containerNumberText TextView. It also adds a
     * Text<n> entry with a fixed value for each row.
     */
    override fun buildPayloadWithExtra(status : String, primeMoverNo: String, tripId: String, driverJobId: String, companyId: String, listlayout: List<LinearLayout>): JsonObject {
        //container num key = ContainerNumber1 , value = "AB$1225DDFV"
        val body = HashMap<String, String>()
        body["Status"] = status
        body["PrimeMoverNumber"] = primeMoverNo
        body["TripID"] = tripId
        body["driverJobId"] = driverJobId
        body["companyId"] = companyId
        body["mobileType"]= "1"
        body["mobileOSVersion"] = getOsVersionInfo()
        body["appVersion"] = "Version 0.9.8.2.8-release"
        for(item in listlayout) {
            val i = (listlayout.indexOf(item) + 1).toString()
            body["ContainerNumber"+(i)]= item.findViewById<TextView>(ViewIds.containerNumberText).text.toString()
            body["Text"+(i)]= "DDDDDD"
        }
        val jsonObject = JsonObject()
        for ((key, value) in body) {
            jsonObject.addProperty(key, value)
        }
        return jsonObject

    }
    override fun submitInPosition(inPositionRequestBody: InPositionRequestBody,mauthToken: String?){
        // No loading wrapper is used here. Any success shows the empty state without checking the
        // response's success flag.
        surveyInteract.sendInPositionPSA(inPositionRequestBody,mauthToken)
                .subscribeIoObserveMain()
                .doOnError { onInPositionFailure(it) }
                .doOnSuccess { onInPositionSuccess(it) }
                .subscribe()
    }
    /**
     * Returns the name, the SDK level and the release, for example "OREO 26 (8.0.0)" for SDK 26
     * with release 8.0.0, since index 25 in the array is "OREO".
     */
    fun getOsVersionInfo(): String {
        var osName = ""
        val release = Build.VERSION.RELEASE
        val sdkVersion = Build.VERSION.SDK_INT

        if (osName.isEmpty()) {
            // version names indexed by SDK level - 1
            val versionNames = arrayOf("ANDROID BASE", "ANDROID BASE 1.1", "CUPCAKE", "DONUT", "ECLAIR", "ECLAIR_0_1", "ECLAIR_MR1",
                    "FROYO", "GINGERBREAD", "GINGERBREAD_MR1", "HONEYCOMB", "HONEYCOMB_MR1", "HONEYCOMB_MR2",
                    "ICE_CREAM_SANDWICH", "ICE_CREAM_SANDWICH_MR1", "JELLY_BEAN", "JELLY_BEAN", "JELLY_BEAN", "KITKAT",
                    "KITKAT", "LOLLIPOOP", "LOLLIPOOP_MR1", "MARSHMALLOW", "NOUGAT", "NOUGAT", "OREO", "OREO",
                    "ANDROID P")
            val index = sdkVersion - 1
            // The array has 28 entries, so this guard keeps the lookup in bounds. SDK 29 and above
            // gives, for example, "UNKNOWN_VERSION 30 (11)".
            osName = if (index < 28) versionNames[index] else "UNKNOWN_VERSION"
        }
        return "$osName $sdkVersion ($release)"
    }
    private fun onInPositionFailure(it: Throwable) {
        view.showError(it)
    }

    private fun onInPositionSuccess(it: CommonResponseEntity) {
        view.showEmptyState()
    }
    private fun onSurveySubmitResult(item: CommonResponseEntity) {
        if(item.success) {
            Log.i("Success", "success sendSurveryFormContainerForPSA")
            view.showEmptyState()
        }else{
            view.showAlert(item.message)
        }
    }


    private fun onSurveySubmitFailure(error: Throwable) {
        Log.i("Success", "fail sendSurveryFormContainerForPSA")
        view.showError(error)

    }
}
