/*
 * Lets an attachment screen hand uploads to WorkManager and run two direct repository calls,
 * publishing their outcomes as LiveData. enqueueUploadWork packs the file and job details into a
 * one-time AttachmentWorker request tagged "attachment_work_output". workInfos observes every
 * request with that tag, so upload progress comes back through WorkManager rather than through
 * this object. fetchAttachment and uploadAttachment instead go through repository chains and post
 * a ViewModelResponse success or error to attachmentResult or uploadResult.
 */
package app.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.contracts.JobAttachmentRepository
import app.util.subscribeIoObserveMain
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.UploadAttachmentResponse
import com.zenlenix.hcs.entity.ViewModelResponse
import com.zenlenix.hcs.worker.AttachmentWorker
import okhttp3.RequestBody
import javax.inject.Inject

class AttachmentViewModel @Inject constructor(
    hcsApp: HcsApp, private val jobNetworkData: JobAttachmentRepository)
    : AndroidViewModel(hcsApp) {

    /**
     * Success carries the requested id together with the response, but an error carries only the
     * Throwable, so the id is not available on failure.
     */
    private val _attachmentResult = MutableLiveData<ViewModelResponse<Pair<Long, CommonResponseEntity>>>()
    val attachmentResult: LiveData<ViewModelResponse<Pair<Long, CommonResponseEntity>>>
        get() = _attachmentResult

    private val _uploadResult = MutableLiveData<ViewModelResponse<UploadAttachmentResponse>>()
    val uploadResult: LiveData<ViewModelResponse<UploadAttachmentResponse>>
        get() = _uploadResult

    private val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean>
        get() = _loadingState

    // Work Manager
    private val workManager = WorkManager.getInstance(hcsApp.applicationContext)

   /**
    * Watches the uploads that enqueueUploadWork tags with this name.
    */
   val workInfos: LiveData<List<WorkInfo>> = workManager.getWorkInfosByTagLiveData("attachment_work_output")

    @SuppressLint("EnqueueWork")
    fun enqueueUploadWork(jobId: Int, jobCode: String?, attachmentType:Int, totalUpload: Int, filePath: String, fileId: String,ifForEpod: Boolean) {
        // These keys are what AttachmentWorker reads back. The boolean goes under "isForEpod"
        // although the parameter is named ifForEpod, and jobCode may be stored as null.
        val inputData = Data.Builder()
            .putInt("jobId", jobId)
            .putString("jobCode", jobCode)
            .putInt("attachmentType", attachmentType)
            .putInt("totalUpload", totalUpload)
            .putString("file", filePath)
            .putString("fileId",fileId)
            .putBoolean("isForEpod",ifForEpod)
            .build()

        // The work waits until some network connection is available, and WorkManager keeps the
        // pending request until then.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val uploadWorkRequest = OneTimeWorkRequest.Builder(AttachmentWorker::class.java)
            .addTag("attachment_work_output")
            .setConstraints(constraints)
            .setInputData(inputData)
            .build()

        workManager.enqueue(uploadWorkRequest)
    }

    fun fetchAttachment(id: Long){
        // Calls the repository's deleteAttachment with this id and reports the result on
        // attachmentResult, tagged with that same id.
        jobNetworkData
            .deleteAttachment(id)
            .subscribeIoObserveMain()
            .doOnSuccess { result -> onAttachmentFetched(id,result) }
            .doOnError(this::onAttachmentFetchFailed)
            .subscribe()
    }

    private fun onAttachmentFetched(id: Long, result: CommonResponseEntity) {
        _attachmentResult.value = ViewModelResponse.success(Pair(id, result))
    }

    private fun onAttachmentFetchFailed(t: Throwable) {
        _attachmentResult.value = ViewModelResponse.error(t)
    }

    fun uploadAttachment(requestBody: RequestBody){
        jobNetworkData.uploadAttachmentBody(requestBody)
            .subscribeIoObserveMain()
            .doOnSuccess(this::onUploadSucceeded)
            .doOnError(this::onUploadFailed)
            .subscribe()
    }

    private fun onUploadSucceeded(t: UploadAttachmentResponse) {
        _uploadResult.value = ViewModelResponse.success(t)
    }

    private fun onUploadFailed(t: Throwable) {
        _uploadResult.value = ViewModelResponse.error(t)
    }

}
