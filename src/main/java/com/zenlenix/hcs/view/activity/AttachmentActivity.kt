/*
 * Shows a job's attachment photos in a list, lets the user add more from the camera or gallery,
 * and follows each upload until it ends. onCreate reads the job and options from intent extras,
 * fills the adapter from any JSON attachment list, and may open a picker at once. Each picked
 * image gets a random fileId that links its adapter row to its upload work, to the repository's
 * progress callback and to the worker's output data. Delete requests go to the view model, and the
 * result comes back through attachmentResult, which removes the row on success.
 */
package com.zenlenix.hcs.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import adapters.AttachmentAdapter
import app.contracts.JobAttachmentRepository
import app.contracts.UserManager
import injection.BaseActivity
import app.tracking.AnalyticsHelper
import app.tracking.ConnectivityHelper
import app.viewmodel.AttachmentViewModel
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.sembozdemir.permissionskt.askPermissions
import com.sembozdemir.permissionskt.handlePermissionsResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.CommonResponseEntity
import com.zenlenix.hcs.entity.Status
import com.zenlenix.hcs.entity.ViewModelResponse
import com.zenlenix.hcs.entity.request.JobAttachmentRequest
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.worker.AttachmentWorker
import dialog.DialogHelper
import java.util.UUID
import javax.inject.Inject
import org.json.JSONObject
import pl.aprilapps.easyphotopicker.ChooserType
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource
import ui.toast.ToastHelper

/**
 * Implements the adapter's delete listener, so a row's delete action ends up in onDelete with that
 * row's attachment id.
 */
class AttachmentActivity : BaseActivity(),
    AttachmentAdapter.AttachmentViewHolder.AttachmentDeleteListener {

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var viewModel: AttachmentViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var uploadProgressManager: JobAttachmentRepository

    private lateinit var mixpanel: MixpanelAPI

    private lateinit var attachmentAdapter: AttachmentAdapter
    /**
     * Row tally: set to the loaded list size, raised by one per picked image and lowered by one
     * per delete request.
     */
    private var attachmentCount: Int = 0

    private lateinit var easyImage: EasyImage

    private val writePermissions =
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attachment)

        setToolbarTitle(R.string.title_attachments)
        // The tutorial shows until its "Got it" sets the flag that isHelpShown reads.
        if (!userManager.isHelpShown) startActivity(Intent(this, AttachmentTutorialActivity::class.java))

        viewModel =
            ViewModelProvider(this, viewModelFactory).get(AttachmentViewModel::class.java)
        mixpanel = AnalyticsHelper.getMixpanel(this)
        observeViewModel()

        easyImage = EasyImage.Builder(this)
            .allowMultiple(true)
            .setCopyImagesToPublicGalleryFolder(false)
            .setChooserType(ChooserType.CAMERA_AND_GALLERY)
            .build()

        attachmentAdapter =
            AttachmentAdapter(this, getJobId()!!, this)
        // Change animations are off so the many notifyItemChanged calls made for progress updates
        // redraw the row in place instead of cross-fading it.
        val recyclerView = findViewById<RecyclerView>(ViewIds.rvAttachments)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = attachmentAdapter

        // Runs after the adapter is set, since loadAttachments writes straight into it.
        loadAttachments()

        // The listener is registered on JobAttachmentRepository itself, not on the injected
        // instance. A progress report whose fileId matches no row is ignored.
        JobAttachmentRepository.setUploadListener(object: JobAttachmentRepository.UploadListener{
            override fun onProgress(progress: Int, fileId: String) {
                // Progress may be reported off the main thread, and runOnUiThread moves the
                // adapter edit onto it.
                runOnUiThread {
                    val existingPosition = attachmentAdapter.indexOfFileId(fileId)
                    if (existingPosition > -1) {
                        attachmentAdapter.getItem(existingPosition)!!.progressPercent = progress
                        // A row counts as a success only at exactly 100, so 99 leaves isSuccess
                        // false.
                        attachmentAdapter.getItem(existingPosition)!!.isSuccess = progress == 100
                        attachmentAdapter.notifyItemChanged(existingPosition)
                    }
                }
            }
        })

        Log.d("AttachmentList","Img Type: ${getImageType()}")
        // createIntentWithAttachments sets no image type, so that path opens no picker here. With
        // createIntent, "Choose" opens the gallery and any other non-empty value opens the camera.
        if (!getImageType().isNullOrEmpty()){
            if (getImageType() == "Choose"){
                requestReadStorageAndPick()
            }else{
                requestCameraAndCapture()
            }
        }

        //UI
        val llFab = findViewById<RelativeLayout>(ViewIds.layoutAddAttachment)

        llFab.setOnClickListener { v -> showAttachDialog() }
    }

    override fun onDestroy() {
        super.onDestroy()
        mixpanel.flush()
    }

    override fun onPause() {
        super.onPause()
        mixpanel.flush()
    }

    private fun requestReadStorageAndPick() {
        // Asks for read-storage access only when it is missing. A rationale request re-asks at
        // once, and a denial does nothing, so no gallery opens.
        if (!ConnectivityHelper.hasPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            askPermissions(*arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                onGranted { openGallery() }
                onShowRationale { it.retry() }
                onDenied { }
            }
        } else {
            openGallery()
        }
    }

    private fun requestCameraAndCapture() {
        // Same flow as the gallery path, but for the camera permission.
        if (!ConnectivityHelper.hasPermissions(this, arrayOf(Manifest.permission.CAMERA))) {
            askPermissions(*arrayOf(Manifest.permission.CAMERA)) {
                onGranted { openCamera() }
                onShowRationale { it.retry() }
                onDenied { }
            }
        } else {
            openCamera()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the system result to the askPermissions blocks, so their onGranted and onDenied
        // handlers can run.
        handlePermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Parses the JSON extra on every call. It returns null when the extra is absent, and a JSON
     * array of attachments becomes a list of JobAttachmentRequest.
     */
    private fun getJobAttachments(): ArrayList<JobAttachmentRequest>? {
        var jobAttachments: ArrayList<JobAttachmentRequest>? = null
        if (intent?.getStringExtra(EXT_JOB_ATTACHMENTS) != null){
            val gson = Gson()
            jobAttachments = gson.fromJson(
                intent?.getStringExtra(EXT_JOB_ATTACHMENTS),
                object : TypeToken<ArrayList<JobAttachmentRequest>>() {}.type
            )
        }
        return jobAttachments
    }

    private fun getImageType(): String? {
        return intent?.getStringExtra(EXT_IMAGE_TYPE)
    }

    private fun getJobId(): Int? {
        // A missing extra gives -1, not null, so getJobId()!! fails only when there is no intent.
        return intent?.getIntExtra(EXT_JOB_ID , -1)
    }

    private fun getJobCode(): String? {
        return intent?.getStringExtra(EXT_JOB_CODE)
    }

    private fun getJobFrom(): String? {
        return intent?.getStringExtra(EXT_JOB_FROM)
    }

    private fun getJobType(): String? {
        return intent?.getStringExtra(EXT_JOB_TYPE)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadAttachments() {
        // A null or empty list leaves the adapter as it was. Otherwise the adapter is cleared
        // before the new items go in, so repeated loads do not duplicate rows. The list is parsed
        // again for each getJobAttachments() call.
        if (getJobAttachments()?.isNotEmpty() == true) {
            attachmentCount = getJobAttachments()!!.size
            attachmentAdapter.clear()
            attachmentAdapter.setItems(getJobAttachments()!!, false)
            attachmentAdapter.notifyDataSetChanged()
            // Brings the view back to the top of the freshly loaded list.
            findViewById<NestedScrollView>(ViewIds.nestedScrollView).scrollTo(0, 0)
        }
    }

    override fun onDelete(id: Long) {
        // The row stays until the result arrives on attachmentResult. There, SUCCESS removes it
        // and anything else shows an error dialog.
        viewModel.fetchAttachment(id)
        attachmentCount--
    }

    @SuppressLint("CheckResult", "NotifyDataSetChanged")
    private fun observeViewModel() {
        // The pair's first value is the attachment id. Casting it through Number accepts any boxed
        // numeric type before it is widened to Long.
        viewModel.attachmentResult.observe(this, { response: ViewModelResponse<Pair<Long, CommonResponseEntity>>? ->
            if (response!!.status === Status.SUCCESS) {
                attachmentAdapter.removeItem(
                    attachmentAdapter.indexOfAttachmentId(((response.data as Pair<*, *>?)!!.first as Number).toLong()),
                    false
                )
                // Drops the deleted id from the worker's shared uploadedIds set, so that set only
                // holds attachments still listed.
                if (AttachmentWorker.uploadedIds.isNotEmpty()){
                    AttachmentWorker.uploadedIds.remove((response.data as Pair<Long, *>).first)
                }
                ToastHelper
                    .makeToast(
                        this,
                        0,
                        getString(R.string.job_details_image_delete),
                        R.layout.toast
                    ).show()
            } else {
                showErrorDialog(
                    getString(R.string.delete_attachment_failed_message),
                    getString(R.string.delete_attachment_failed_title)
                )
            }
        })
        // A null or false loading value hides the spinner, and only true shows it.
        viewModel.loadingState.observe(this) { isLoading ->
            if (isLoading == true) {
                showLoading()
            } else {
                hideLoading()
            }
        }

        // Upload progress for new rows comes through two channels: the repository listener gives
        // percentages, and this observer gives the final state of each work.
        viewModel.workInfos.observe(this, createWorkInfoObserver())

    }

    private fun createWorkInfoObserver(): Observer<List<WorkInfo>> {
        return Observer<List<WorkInfo>> { workInfos ->
            if (workInfos!!.isNotEmpty()) {
                Log.d("AttachmentWorker","Response Size : ${workInfos.size}")
                for (workInfo in workInfos) {
                    Log.d("AttachmentWorker","AADDD")
                    // Work that is still enqueued or running is skipped here and seen again on a
                    // later emission.
                    if (workInfo.state.isFinished) {
                        Log.d("AttachmentWorker","finished")
                        if (workInfo.state === WorkInfo.State.SUCCEEDED) {
                            Log.d("AttachmentWorker","SUCCEEDED")
                            val fileId = workInfo.outputData.getString("fileId")
                            // A missing attachmentId reads as 0L. The id is stored on the row so a
                            // later delete can find it through indexOfAttachmentId.
                            val attachmentId = workInfo.outputData.getLong("attachmentId",0L)
                            runOnUiThread {
                                val existingPosition = attachmentAdapter.indexOfFileId(fileId!!)
                                Log.d("AttachmentTest","workInfoObserver: existingPosition $existingPosition" )
                                if (existingPosition > -1) {
                                    attachmentAdapter.getItem(existingPosition)!!.attachmentId = attachmentId
                                    attachmentAdapter.notifyItemChanged(existingPosition)
                                }
                            }
                        } else if (workInfo.state === WorkInfo.State.FAILED || workInfo.state === WorkInfo.State.CANCELLED) {
                            Log.d("Error__","workInfoObserver: ${workInfo.outputData.getString("error")}" )
                            // The failed file's row goes; the worker tells the driver how many uploads failed.
                            val failedPosition = attachmentAdapter.indexOfFileId(workInfo.outputData.getString("fileId").orEmpty())
                            // A fileId that matches no row gives -1, and then nothing is removed.
                            if (failedPosition > -1) attachmentAdapter.removeItem(failedPosition, false)
                        }
                    }
                }
                // Runs once per non-empty list, after every entry has been handled. It asks
                // WorkManager to drop finished work records.
                WorkManager.getInstance(this).pruneWork()
            }
        }
    }

    private fun showAttachDialog() {
        DialogHelper.showListDialog(
            this,
            R.string.attach_file_dialog_title,
            R.array.profile_avatar_dialog_options
        ) { dialog, which ->
            when (which) {
                0 -> {
                    dialog.dismiss()
                    requestCameraAndCapture()
                }
                1 -> {
                    dialog.dismiss()
                    requestReadStorageAndPick()
                }
                else -> {
                    Log.d("Attachment", "something went wrong.")
                }
            }
        }
    }

    private fun openGallery() {
        easyImage.openGallery(this)
    }

    private fun openCamera() {
        easyImage.openCameraForImage(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // EasyImage resolves the picked or captured images from the result
        super.onActivityResult(requestCode, resultCode, data)

        // Matches the request code against EasyImage's own requests. A cancelled pick, or an empty
        // pick, adds nothing and sends no event.
        easyImage.handleActivityResult(
            requestCode,
            resultCode,
            data,
            this,
            object : DefaultCallback() {
                override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                    //Handle the images

                    if (imageFiles.isNotEmpty()){

                        // Each image first gets its row with progress 0 and the new fileId, then
                        // its upload work with the same fileId. This lets later progress and work
                        // output find the row. For example, picking 3 images adds 3 rows and
                        // enqueues 3 works, each with total 3.
                        for (image in imageFiles){
                            val fileId: String = UUID.randomUUID().toString()
                            attachmentAdapter.addItem(JobAttachmentRequest(false, null, fileId, image.file.absolutePath, 0))

                            Log.d("file_upload_","original file size : ${image.file.length() / 1024}")
                            // getJobId()!! holds because the intent exists here. A missing job id
                            // extra still arrives as -1.
                            viewModel.enqueueUploadWork(getJobId()!!, getJobCode(), 0, imageFiles.size, image.file.absolutePath, fileId, false)
                            attachmentCount++
                        }

                        // One analytics event is sent per pick, not per image. With 3 images,
                        // "Number of Photos" is 3.
                        val data = JSONObject()
                        // An absent job-from value is sent as an empty string rather than left
                        // out.
                        data.put("Job From", getJobFrom() ?: "")
                        // The "Job Code" property is "NA" when there is no job code; otherwise it
                        // is filled from getJobCode().
                        if (getJobCode().isNullOrEmpty()) data.put("Job Code", "NA") else data.put(
                            "Job Code", getJobCode()
                        )
                        // The trip type is put in as read. If it is null, org.json's put removes
                        // the key, so the property is left out of the event.
                        data.put("Trip Type", getJobType())
                        data.put("Number of Photos", imageFiles.size)

                        AnalyticsHelper.trackEventWithProps(mixpanel, "trip_details_done_uploadattachments", data)
                    }
                }
            }
        )

    }

    companion object {
        private const val EXT_JOB_ID = "EXT_JOB_ID"
        private const val EXT_JOB_CODE = "EXT_JOB_CODE"
        private const val EXT_JOB_FROM = "EXT_JOB_FROM"
        private const val EXT_JOB_TYPE = "EXT_JOB_TYPE"
        private const val EXT_IMAGE_TYPE = "EXT_IMAGE_TYPE"
        private const val EXT_JOB_ATTACHMENTS = "EXT_JOB_ATTACHMENTS"

        /**
         * Builds the launch intent that opens a picker right away, with type selecting the gallery
         * or the camera. jobCode may be null.
         */
        fun createIntent(context: Context , type: String , jobId: Int , jobCode: String? , jobFrom: String , jobType: String ): Intent {
            val intent = Intent(context, AttachmentActivity::class.java)

            intent.putExtra(EXT_JOB_ID, jobId)
            intent.putExtra(EXT_JOB_CODE, jobCode)
            intent.putExtra(EXT_JOB_FROM, jobFrom)
            intent.putExtra(EXT_JOB_TYPE, jobType)
            intent.putExtra(EXT_IMAGE_TYPE, type)

            return intent
        }

        /**
         * Builds the launch intent that shows existing attachments. attachmentList must be a JSON
         * array that getJobAttachments can parse into JobAttachmentRequest items.
         */
        fun createIntentWithAttachments(context: Context , jobId: Int , jobCode: String? , jobFrom: String , jobType: String , attachmentList: String ): Intent {
            val intent = Intent(context, AttachmentActivity::class.java)

            intent.putExtra(EXT_JOB_ID, jobId)
            intent.putExtra(EXT_JOB_CODE, jobCode)
            intent.putExtra(EXT_JOB_FROM, jobFrom)
            intent.putExtra(EXT_JOB_TYPE, jobType)
            intent.putExtra(EXT_JOB_ATTACHMENTS, attachmentList)

            return intent
        }
    }

}
