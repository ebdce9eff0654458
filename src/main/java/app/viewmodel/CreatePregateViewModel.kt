/*
 * Backs a pregate-creation form: it loads three spinner lists, looks up trailer suggestions, sends
 * a chat message and submits the create request. Each call runs through the repository on an IO
 * thread and sets its result on the main thread. Every result goes into a private LiveData that
 * the view observes through a read-only getter. The spinner loads have empty error handlers, so a
 * failed load publishes nothing. Trailer search, message sending and creation publish
 * ViewModelResponse.error with the throwable instead. The create result goes into a
 * SingleEventLiveData rather than a plain MutableLiveData.
 */
package app.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.driver.JobFormRepository
import app.tracking.SingleEventLiveData
import app.util.subscribeIoObserveMain
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.TrailerResponseEntity
import com.zenlenix.hcs.entity.ViewModelResponse
import com.zenlenix.hcs.entity.request.CreatePregateRequest
import com.zenlenix.hcs.ui.model.CommonSpinnerItem
import javax.inject.Inject

class CreatePregateViewModel @Inject constructor(
    private var app: HcsApp,
    private val createPregateRepositoryImpl: JobFormRepository
) : AndroidViewModel(app) {
    /**
     * Trailer types from loadSpinnerItemsD2, observed through spinnerItemsD2.
     */
    private val spinnerItemsD = MutableLiveData<ViewModelResponse<MutableList<CommonSpinnerItem>>>()
    /**
     * Trailer sizes from loadSpinnerItemsC, observed through spinnerItemsC2.
     */
    private val spinnerItemsC = MutableLiveData<ViewModelResponse<MutableList<CommonSpinnerItem>>>()
    /**
     * Pregate purposes from loadSpinnerItemsD, observed through spinnerItemsB2.
     */
    private val spinnerItemsB = MutableLiveData<ViewModelResponse<MutableList<CommonSpinnerItem>>>()
    private val createPregateResult =
        SingleEventLiveData<ViewModelResponse<CommonResponseEntity?>>()
    private val updateResult = MutableLiveData<ViewModelResponse<Any?>>()
    private val trailerResult =
        MutableLiveData<ViewModelResponse<TrailerResponseEntity>>()
    /**
     * Publishes pregate purposes through spinnerItemsB, so observers read them from spinnerItemsB2
     * and not spinnerItemsD2. The fetched items are copied into a new MutableList before wrapping.
     */
    fun loadSpinnerItemsD() {
        createPregateRepositoryImpl.fetchPregatePurposes()
            .subscribeIoObserveMain()
            .doOnSuccess { items ->
                spinnerItemsB.value = ViewModelResponse.success(items.toMutableList())
            }
            .doOnError { throwable ->
            }
            .subscribe()
    }

    /**
     * Copies the fetched trailer sizes into a MutableList and wraps them as a success. A failure
     * leaves the previous value in place.
     */
    fun loadSpinnerItemsC() {
        createPregateRepositoryImpl.fetchPregateTrailerSizes()
            .subscribeIoObserveMain()
            .doOnSuccess { items ->
                spinnerItemsC.value = (ViewModelResponse.success(items.toMutableList()))
            }
            .doOnError { throwable ->
            }
            .subscribe()
    }

    /**
     * Trailer types land in spinnerItemsD and are read through spinnerItemsD2.
     */
    fun loadSpinnerItemsD2() {
        createPregateRepositoryImpl.fetchPregateTrailerTypes()
            .subscribeIoObserveMain()
            .doOnSuccess { items ->
                spinnerItemsD.value = (ViewModelResponse.success(items.toMutableList()))
            }
            .doOnError { throwable ->
            }
            .subscribe()
    }

    val spinnerItemsD2: LiveData<ViewModelResponse<MutableList<CommonSpinnerItem>>>
        get() = spinnerItemsD


    val spinnerItemsC2: LiveData<ViewModelResponse<MutableList<CommonSpinnerItem>>>
        get() = spinnerItemsC


    val spinnerItemsB2: LiveData<ViewModelResponse<MutableList<CommonSpinnerItem>>>
        get() = spinnerItemsB


    val trailerResult2: LiveData<ViewModelResponse<TrailerResponseEntity>>
        get() = trailerResult

    /**
     * Each call starts its own request, so the results of successive searches overwrite
     * trailerResult in the order they arrive.
     */
    fun searchTrailer(word: String) {
        createPregateRepositoryImpl.searchTrailerSuggestions(word)
            .subscribeIoObserveMain()
            .doOnSuccess { result: TrailerResponseEntity? ->
                trailerResult.value =
                    (ViewModelResponse.success(result))
            }
            .doOnError { throwable ->
                trailerResult.value =
                    (ViewModelResponse.error(throwable))
            }
            .subscribe()
    }


    val updateResult2: LiveData<ViewModelResponse<Any?>>
        get() = updateResult

    /**
     * The outcome is read through updateResult2, and a null response is still wrapped as a
     * success.
     */
    fun submitUpdate(message: String) {
        createPregateRepositoryImpl.sendChatMessage(message)
            .subscribeIoObserveMain()
            .doOnSuccess { result: CommonResponseEntity? ->
                updateResult.value =
                    ViewModelResponse.success(result)
            }
            .doOnError { throwable ->
                updateResult.value =
                    ViewModelResponse.error(throwable)
            }
            .subscribe()
    }

    /**
     * Success and failure both go to createPregateResult2, and a failure wraps the throwable as an
     * error response.
     */
    fun createPregate(requestBody: CreatePregateRequest) {
        createPregateRepositoryImpl.createPregate(requestBody)
            .subscribeIoObserveMain()
            .doOnSuccess { result: CommonResponseEntity? ->
                createPregateResult.setValue(ViewModelResponse.success(result))
            }
            .doOnError { throwable ->
                createPregateResult.setValue(ViewModelResponse.error(throwable))
            }
            .subscribe()
    }

    val createPregateResult2: SingleEventLiveData<ViewModelResponse<CommonResponseEntity?>>
        get() = createPregateResult

    private val tag = "CreatePregateViewModel"
}
