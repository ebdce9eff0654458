/*
 * Uploads one compressed attachment file per work request and tracks a whole batch of such
 * requests through counters and flags kept in the companion object, which every worker instance
 * shares. Each run reads its job and file details from the input data, calls the repository
 * upload, and maps the reply to a success or failure result that carries the file id. When the
 * running success plus failure count reaches the batch total from the input, that run ends the
 * batch. It clears the shared flags, notifies the registered listener, posts the collected
 * attachment ids to the job's chat, and schedules a toast or a failure dialog on the main thread.
 */
package com.zenlenix.hcs.worker

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.work.Data
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.contracts.JobAttachmentRepository
import app.di.ChildWorkerFactory
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.request.AddAttachmentsToChat
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.SimpleDialogActivity
import io.reactivex.Single
import java.io.File
import javax.inject.Inject
import ui.toast.ToastHelper

/**
 * Created by Factory so the repository can be injected; the context is kept to build the toast and
 * start the dialog activity once the batch ends.
 */
class AttachmentWorker @Inject constructor(
    private var context: Context,
    params: WorkerParameters,
    private var repository: JobAttachmentRepository
) : RxWorker(context, params) {

    /**
     * Assigned only when the "file" input is non-empty, so every request needs a non-empty path
     * for the upload call below.
     */
    private var compressedFile: File? = null

    /**
     * These values live for the whole process and are seen by all worker instances, so the
     * counters describe the current batch rather than one run.
     */
    companion object {
        private var successCount = 0
        private var failedCount = 0
        private var uploadListener: UploadListener? = null
        /**
         * uploading and currentJobId stay set from the first run of a batch until the run that
         * completes it; -1 means no job is uploading.
         */
        var uploading = false
        /**
         * Ids accumulate across the batch and are cleared only after the chat request succeeds.
         */
        var uploadedIds = ArrayList<Long>()
            private set
        var currentJobId = -1

        /**
         * Only one listener is held; a later call replaces the earlier one.
         */
        fun setUploadListener(uploadListener: UploadListener) {
            this.uploadListener = uploadListener
        }
    }

    override fun createWork(): Single<Result> {
        uploading = true
        val jobId = inputData.getInt("jobId", -1)
        currentJobId = jobId
        val jobCode = inputData.getString("jobCode")
        val attachmentType = inputData.getInt("attachmentType", 0)
        // The completion check uses equality against this total, so every request in a batch needs
        // the same value.
        val totalUpload = inputData.getInt("totalUpload", 0)
        val compressedPath = inputData.getString("file")
        val listPosition = inputData.getString("fileId")
        val isForEpod: Boolean = inputData.getBoolean("isForEpod", false)

        if (!compressedPath.isNullOrEmpty()) {
            compressedFile = File(compressedPath)
        }

        Log.d("file_upload_", "compressed file size : ${compressedFile!!.length() / 1024}")

        // The "fileId" input is required as well, since it is passed with a non-null assertion.
        return repository.uploadAttachment(jobId, attachmentType, compressedFile!!, listPosition!!)
            .map { response ->
                successCount++
                if (response.data?.attachmentId != null) {
                    // A success whose reply has no attachment id still counts toward the batch
                    // total but adds nothing to the chat request.
                    uploadedIds.add(response.data!!.attachmentId!!)
                    JobAttachmentRepository.removePendingAttachment(listPosition)
                }
                Log.d("working_try_", "uploadedIds size : ${uploadedIds.size} ")

                Log.d(
                    "working_try_",
                    "success response success count $successCount , failed count $failedCount ,total to upload $totalUpload total plus ${successCount + failedCount}"
                )
                // Example with total 3, where runs succeed, fail, then succeed: the counts go
                // (1,0), (1,1), (2,1), so only the third run reaches 3 and finishes the batch.
                if (successCount + failedCount == totalUpload) {
                    Log.d("working_try_", "call send after success : failedCount $failedCount")
                    uploading = false
                    currentJobId = -1
                    uploadListener?.onUploadComplete()
                    // Runs before the counters reset, so the chat request includes every id
                    // gathered in this batch.
                    sendAttachmentsToChat(jobCode)
                    if (isForEpod) {
                        // Posted to the main looper because the worker does not run on the main
                        // thread and a toast needs a looper thread.
                        Handler(Looper.getMainLooper()).postDelayed({
                            ToastHelper.makeToast(
                                context,
                                Toast.LENGTH_SHORT,
                                context.getString(R.string.epod_attachment_uploading_success_toast),
                                R.layout.toast
                            ).show()
                        }, 100)
                    }
                    if (failedCount > 0) {
                        Log.d("working_try_", "createWork: failed and success $failedCount")
                        Handler(Looper.getMainLooper()).postDelayed({
                            val intent =
                                Intent(context, SimpleDialogActivity::class.java).apply {
                                    putExtra(
                                        "EXT_TITLE",
                                        context.getString(
                                            R.string.upload_attachment_failed_title,
                                            failedCount.toString()
                                        )
                                    )
                                    // The title is formatted before this reset, so it shows the
                                    // failure count; the reset itself happens inside the delayed
                                    // runnable, 100 ms later.
                                    failedCount = 0
                                    putExtra(
                                        "EXT_BODY",
                                        context.getString(R.string.upload_attachment_failed_message)
                                    )
                                    // NEW_TASK is needed to start an activity from a context that
                                    // is not an Activity.
                                    flags =
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                            context.startActivity(intent)
                        }, 100)
                    }
                    // Unlike failedCount, this resets at once, before the posted runnables run.
                    successCount = 0
                }
                // fileId lets whoever observes the work match the result to the list item.
                val outputData = workDataOf(
                    "fileId" to listPosition,
                    "attachmentId" to response.data?.attachmentId
                )

                Log.d("working_try_", "success listPosition : $listPosition")
                Result.success(outputData)

            }.onErrorReturn { t ->
                failedCount++
                // Dropped before the last upload of the batch clears the pending list, as on success.
                JobAttachmentRepository.removePendingAttachment(listPosition)
                Log.d(
                    "working_try_",
                    "failed response success count $successCount , failed count $failedCount , total ${successCount + failedCount}"
                )

                // Same completion steps as the success path, so a batch whose last run fails still
                // notifies the listener and sends the ids gathered so far.
                if (successCount + failedCount == totalUpload) {
                    Log.d("working_try_", "call send after failed : failedCount $failedCount")
                    uploading = false
                    currentJobId = -1
                    uploadListener?.onUploadComplete()
                    sendAttachmentsToChat(jobCode)
                    if (isForEpod) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            ToastHelper.makeToast(
                                context,
                                Toast.LENGTH_SHORT,
                                context.getString(R.string.epod_attachment_uploading_success_toast),
                                R.layout.toast
                            ).show()
                        }, 100)
                    }
                    if (failedCount > 0) {
                        Log.d("working_try_", "createWork: failed $failedCount")
                        Handler(Looper.getMainLooper()).postDelayed({
                            val intent =
                                Intent(context, SimpleDialogActivity::class.java).apply {
                                    putExtra(
                                        "EXT_TITLE",
                                        context.getString(
                                            R.string.upload_attachment_failed_title,
                                            failedCount.toString()
                                        )
                                    )
                                    failedCount = 0
                                    putExtra(
                                        "EXT_BODY",
                                        context.getString(R.string.upload_attachment_failed_message)
                                    )
                                    flags =
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                                }
                            context.startActivity(intent)
                        }, 100)
                    }
                    successCount = 0
                }
                Log.d("working_try_", "createWork: error upload ${t.message}")
                t.printStackTrace()
                // The failure output carries the error message and the fileId, so an observer can
                // tell which item failed.
                val outputData = Data.Builder().putString("error", t.message).putString("fileId", listPosition).build()
                Result.failure(outputData)
            }
    }

    private fun sendAttachmentsToChat(jobCode: String?) {
        Log.d("working_try_", "addAttachmentsToChat: ")
        // Locks on the list object returned by the repository while clearing it, so a batch's
        // leftover pending entries are dropped.
        synchronized(JobAttachmentRepository.getPendingAttachments()) { JobAttachmentRepository.getPendingAttachments().clear() }
        // With no ids collected, for example when every upload failed, no chat request is made.
        if (uploadedIds.isNotEmpty()) {
            Log.d("working_try_", "addAttachmentsToChat: call send chat")
            val addAttachmentsToChat = AddAttachmentsToChat(jobCode, uploadedIds)
            // Fire-and-forget subscription: the ids are cleared only on success, and since errors
            // are swallowed they then remain and are sent again with the next batch.
            repository.addAttachment(addAttachmentsToChat)
                .doOnSuccess { clearUploadedIds(it) }
                .doOnError { ignoreError(it) }
                .subscribe()
        }
    }

    private fun clearUploadedIds(entity: CommonResponseEntity) {
        uploadedIds.clear()
    }

    private fun ignoreError(it: Throwable?) {
        // ignored
    }

    /**
     * Supplies the injected repository when the worker is created through the child factory.
     */
    class Factory @Inject constructor(private val jobNetworkData: JobAttachmentRepository) :
        ChildWorkerFactory {
        override fun createWorker(context: Context, params: WorkerParameters): RxWorker {
            return AttachmentWorker(context, params, jobNetworkData)
        }
    }

    /**
     * Called once per batch, from whichever run finishes it, before the chat request is sent.
     */
    interface UploadListener {
        fun onUploadComplete()
    }
}
