package app.contracts

import app.upload.ProgressRequestBody
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.UploadAttachmentResponse
import com.zenlenix.hcs.entity.request.AddAttachmentsToChat
import com.zenlenix.hcs.entity.request.DeleteJobAttachmentRequest
import com.zenlenix.hcs.entity.request.JobAttachmentRequest
import com.zenlenix.hcs.retrofit.JobService
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import javax.inject.Inject

/**
 * Repository for job attachment-related API operations.
 */
class JobAttachmentRepository @Inject constructor(
    private val jobApiService: JobService,
    private val userManager: UserManager
) {

    /**
     * The listener and pending list live in the companion, so every repository instance shares
     * them; a listener set once receives progress for all uploads.
     */
    companion object {
        private var uploadListener: UploadListener? = null
        /**
         * Entries are added on each upload and never removed here, so the list keeps growing for
         * the process lifetime unless callers clear it.
         */
        private val pendingAttachments = ArrayList<JobAttachmentRequest>()

        /**
         * Returns the live list, not a copy; callers that modify it change what the progress
         * callback searches.
         */
        fun getPendingAttachments(): ArrayList<JobAttachmentRequest> = pendingAttachments

        /** Drops the upload's pending entry under the lock that the progress callback takes. */
        fun removePendingAttachment(fileId: String?) {
            synchronized(pendingAttachments) {
                pendingAttachments.remove(pendingAttachments.single { it.fileId == fileId })
            }
        }

        fun setUploadListener(uploadListener: UploadListener) {
            this.uploadListener = uploadListener
        }
    }

    /**
     * Adds attachments to a chat.
     *
     * @param attachmentRequest Request containing attachment details
     */
    fun addAttachment(attachmentRequest: AddAttachmentsToChat): Single<CommonResponseEntity> {
        // The second argument is the fixed release tag followed by the user name; with no cached
        // profile the null is appended as the text "null".
        return jobApiService.addAttachmentToChat(
            attachmentRequest,
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        )
    }

    /**
     * Uploads an attachment file to a job.
     * The file is recorded as a pending attachment whose progress is updated
     * and reported to the upload listener while the upload runs.
     *
     * @param jobId Job ID
     * @param attachmentType Type of attachment
     * @param file The file to upload
     * @param fileId Unique file identifier
     */
    fun uploadAttachment(
        jobId: Int,
        attachmentType: Int,
        file: File,
        fileId: String
    ): Single<UploadAttachmentResponse> {
        // Form fields are sent in the order added: jobId, attachmentType, uploadId, then the file
        // part.
        val requestBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        requestBodyBuilder.addFormDataPart("jobId", jobId.toString())
        requestBodyBuilder.addFormDataPart("attachmentType", attachmentType.toString())
        requestBodyBuilder.addFormDataPart("uploadId", fileId)
        requestBodyBuilder.addFormDataPart(
            "file",
            file.name,
            file.asRequestBody("image/*".toMediaTypeOrNull())
        )

        // The pending entry must be added before the progress body is built, because the progress
        // callback looks it up by fileId and single() throws when nothing matches.
        synchronized(pendingAttachments) {
            getPendingAttachments().add(
                JobAttachmentRequest(false, null, fileId, file.absolutePath, 0)
            )
        }

        // single() also throws if two pending entries share the same fileId, so fileId must be
        // unique across uploads still in the list.
        val progressRequest = ProgressRequestBody(requestBodyBuilder.build()) { uploadProgress ->
            synchronized(pendingAttachments) {
                getPendingAttachments().single { it.fileId == fileId }
                    .progressPercent = uploadProgress
            }
            // The percentage is stored on the pending entry before the listener is told, so a
            // listener reading the pending list sees the new value.
            uploadListener?.onProgress(uploadProgress, fileId)
        }

        return jobApiService.addJobAttachment(
            progressRequest,
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        )
    }

    /**
     * Uploads an attachment with a pre-built request body.
     *
     * @param requestBody The request body to upload
     */
    fun uploadAttachmentBody(requestBody: RequestBody): Single<UploadAttachmentResponse> {
        // The caller supplies the whole body, so no pending entry is recorded and no progress is
        // reported.
        return jobApiService.addJobAttachment(
            requestBody,
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        )
    }

    /**
     * Deletes a job attachment.
     *
     * @param jobAttachmentId Attachment ID to delete
     */
    fun deleteAttachment(jobAttachmentId: Long): Single<CommonResponseEntity> {
        val body = DeleteJobAttachmentRequest(jobAttachmentId)
        return jobApiService.deleteJobAttachment(
            body,
            "Android0.9.8.2.8-release" + userManager.driverProfile?.userName
        )
    }

    /**
     * Upload progress listener.
     */
    interface UploadListener {
        /**
         * progress is the value passed by ProgressRequestBody; fileId is the uploadId sent with
         * the file.
         */
        fun onProgress(progress: Int, fileId: String)
    }
}
