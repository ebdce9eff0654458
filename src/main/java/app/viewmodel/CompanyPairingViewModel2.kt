/*
 * Exposes three LiveData streams to a screen: the outcome of a survey-URL upload, the paired
 * company, and the e-POD result. Each public method starts one interactor request, and its
 * callbacks write the matching private MutableLiveData, which observers read through a read-only
 * getter. The methods share no state and can run in any order. A repeated call replaces the last
 * value its stream held.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.interactor.ChatInteract
import app.interactor.DriverInteractor
import app.interactor.SurveyInteract
import app.util.subscribeIoObserveMain
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.EpodEntity
import com.zenlenix.hcs.entity.ViewModelResponse
import com.zenlenix.hcs.entity.ViewModelResponse.Companion.error
import com.zenlenix.hcs.entity.ViewModelResponse.Companion.success
import com.zenlenix.hcs.entity.request.EpodBody
import javax.inject.Inject

class CompanyPairingViewModel2 @Inject
constructor(private val driverInteract: DriverInteractor,
            private val chatInteract: ChatInteract,
            private val surveyInteract: SurveyInteract) : ViewModel() {


    private val _epodLiveData: MutableLiveData<ViewModelResponse<EpodEntity>> = MutableLiveData()
    // Carries a bare Boolean rather than a ViewModelResponse: true after the upload succeeds and
    // false on any error, with no error detail kept.
    private val _surveySubmittedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val _pairedCompanyLiveData: MutableLiveData<ViewModelResponse<CompanyPairingEntity>> = MutableLiveData()

    val epodLiveData: LiveData<ViewModelResponse<EpodEntity>> get() = _epodLiveData
    val surveySubmittedLiveData: LiveData<Boolean> get() = _surveySubmittedLiveData
    val pairedCompanyLiveData: LiveData<ViewModelResponse<CompanyPairingEntity>> get() = _pairedCompanyLiveData

    // The CommonResponseEntity from sendUrlAttachments is not inspected; only whether the request
    // succeeded or failed decides the posted flag.
    fun submitSurveyUrl(url:String) {
        chatInteract.sendUrlAttachments(url)
            .subscribeIoObserveMain()
                .doOnSuccess { result: CommonResponseEntity ->
                    _surveySubmittedLiveData.setValue(true)
                }
                .doOnError {
                    _surveySubmittedLiveData.setValue(false) }
                .subscribe()
    }
    // Only the success path writes pairedCompanyLiveData, and it publishes just the pairedCompany
    // field of the returned profile, wrapped as success.
    fun loadPairedCompany() {
        driverInteract.getCompanyPairing()
                .subscribeIoObserveMain()
                .doOnSuccess { profile ->
                    _pairedCompanyLiveData.setValue(success(profile.pairedCompany))
                }
                .subscribe()
    }

    // setValue must run on the main thread, so these callbacks depend on the chain delivering
    // results there.
    fun submitEpod(epodBody: EpodBody) {
        driverInteract.getEpodUrl(epodBody)
                .subscribeIoObserveMain()
                .doOnSuccess { result: EpodEntity ->
                    _epodLiveData.setValue(success(result))
                }
                .doOnError {
                    _epodLiveData.setValue(error(it))
                }
                .subscribe()
    }
}
