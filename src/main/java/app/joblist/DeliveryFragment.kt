/*
 * Runs a delivery-proof (or time-of-loading) form in which the driver picks photos, signs on a
 * pad, types a recipient name and remarks, previews a printable layout, and submits it.
 * onViewCreated reads the arguments and sets the toolbar for the type. It then calls setupViews,
 * which wires the two adapters over the shared mediaFiles list, registers listeners and connects
 * the two sockets, and observeViewModel, which subscribes to the view-model results. onResume
 * starts the location path: permission, then location updates, then a map fragment whose
 * onMapReady places the camera and refreshes the last location. The confirm button builds the
 * print view and snapshots the map into an image view. The submit button runs sendEPODUrlToChat,
 * which builds an EpodBody in a coroutine; a successful epod result uploads the attachment, and
 * the survey result hides progress and opens chat.
 */
package app.joblist

import adapters.ImagesAdapter
import adapters.PdfImageAdapter
import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.EpodEntity
import com.zenlenix.hcs.entity.Status
import com.zenlenix.hcs.entity.request.EpodBody
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.widget.CompanyPairingView
import com.zenlenix.hcs.view.activity.JobDetailsActivity
import com.zenlenix.hcs.view.activity.MainActivity
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.sembozdemir.permissionskt.askPermissions
import com.sembozdemir.permissionskt.handlePermissionsResult
import com.williamww.silkysignature.views.SignaturePad
import app.navigation.OptionDialog
import app.navigation.SpacingItemDecoration
import dialog.DialogHelper
import app.util.args
import app.util.disable
import app.util.enable
import app.util.gone
import app.util.inflateView
import app.util.invisible
import app.util.show
import app.tracking.AnalyticsHelper
import app.tracking.ConnectivityHelper
import id.zelory.compressor.Compressor
import id.zelory.compressor.loadBitmap
import app.interactor.ChatInteract
import app.interactor.DriverInteractor
import app.interactor.SurveyInteract
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException
import kotlinx.coroutines.launch
import app.contracts.ActivityHelper
import app.contracts.ChatHistorySocket
import app.contracts.DriverRepository
import app.contracts.ReplySocket
import app.contracts.UserManager
import okhttp3.MultipartBody
import org.json.JSONObject
import pl.aprilapps.easyphotopicker.ChooserType
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource
import app.viewmodel.AttachmentViewModel
import app.viewmodel.CompanyPairingViewModel2

/**
 * The fragment passes itself as the image event listener, signature listener, click listener and
 * listener for both sockets, so all of those callbacks land in the overrides below.
 */
class DeliveryFragment : ToolbarFragment(), OnMapReadyCallback,
    ImagesAdapter.ImageViewHolder.ImageEventListener, ReplySocket.ReplyListener,
    ChatHistorySocket.ChatHistoryListener, View.OnClickListener, SignaturePad.OnSignedListener {

    /**
     * Set only when Glide finishes loading the logo in showPrintView. If it is still null at
     * submit time, EpodBody gets a null companyLogo.
     */
    var companyLogoBitmap: Bitmap? = null
    /**
     * Built in setupViews over the same mediaFiles list as imagesAdapter. Its displayedImages are
     * the photos compressed and encoded at submit.
     */
    lateinit var imageAdapterForPDF: PdfImageAdapter
    /**
     * Assigned in onMapReady and used by getLastLocation. mapInstance, by contrast, is assigned in
     * moveMapToLocation and is the map that gets snapshotted.
     */
    private var googleMap: GoogleMap? = null
    private val TAG = "deli_frag"

    /**
     * Read from the IS_SEND_ATTACHMENT argument. When true and photos exist, a successful epod
     * result also queues one upload per picked file.
     */
    private var isSendAttachment: Boolean = false
    /**
     * Assigned this in setupViews before ImagesAdapter is created, because the adapter receives it
     * in its constructor.
     */
    lateinit var eventListener: ImagesAdapter.ImageViewHolder.ImageEventListener

    /**
     * Removes from the shared list and refreshes only imagesAdapter; the PDF grid is refreshed the
     * next time showPrintView runs with photos. position must be a valid index into mediaFiles.
     */
    override fun onImageDeleted(position: Int) {
        mediaFiles.removeAt(position)
        imagesAdapter.notifyDataSetChanged()
    }

    /**
     * theContext keeps the fragment because inside activity?.run `this` is the activity. EasyImage
     * is therefore opened from the fragment, so the picked files come back through this fragment's
     * onActivityResult.
     */
    override fun onAddImage() {
        val theContext = this
        OptionDialog.Builder(requireActivity())
            .setTitle(R.string.attach_file_dialog_title)
            .setCameraOption(View.OnClickListener {
                // Only the camera path asks for permission. A rationale retries the request
                // immediately, and denial or never-ask-again leaves the dialog with no action.
                activity?.run {
                    askPermissions(Manifest.permission.CAMERA) {
                        onGranted { easyImage.openCameraForImage(theContext) }
                        onShowRationale { it.retry() }
                        onDenied { }
                        onNeverAskAgain { }
                    }
                }
            })
            .setGalleryOption(View.OnClickListener { easyImage.openGallery(theContext) })
            .show()
    }

    /**
     * Looks the map up in the parent fragmentManager and does nothing when none is found.
     * commitAllowingStateLoss lets the removal go through even after state has been saved, instead
     * of throwing.
     */
    fun removeMapFragment() {
        val supportFragmentManager = fragmentManager
        val fragment = supportFragmentManager?.findFragmentById(R.id.mapFragment)

        if (fragment != null) {
            fragmentManager?.beginTransaction()?.remove(fragmentManager?.findFragmentById(R.id.mapFragment)!!)?.commitAllowingStateLoss()
        }
    }

    /**
     * Called from onDestroyView. Because retainInstance keeps this object across view recreation,
     * findView would otherwise return views from the destroyed hierarchy.
     */
    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * The delete button becomes usable as soon as drawing starts and stays so after signing;
     * onClear disables it again, so it is active only while the pad holds strokes.
     */
    override fun onStartSigning() {
        findView<ImageView>(R.id.btnDeletePDF).enable()
    }

    override fun onSigned() {
        findView<ImageView>(R.id.btnDeletePDF).enable()
    }

    override fun onClear() {
        findView<ImageView>(R.id.btnDeletePDF).disable()
    }

    /**
     * instance is a process-wide handle to the visible fragment. onViewCreated sets it and
     * openChat clears it.
     */
    companion object {

        @JvmField
        var instance: DeliveryFragment? = null

        /**
         * Arguments are read back in onViewCreated. isSendAttachment defaults to false, but an
         * explicit null makes the !! throw. A null jobCode leaves the field at "" later.
         */
        fun newInstance(
            type: String,
            jobId: Int,
            jobCode: String? = "",
            isSendAttachment: Boolean? = false
        ): DeliveryFragment {
            return DeliveryFragment().apply {
                args().putString("TYPE", type)
                args().putInt("JOB_ID", jobId)
                args().putString("JOB_CODE", jobCode)
                args().putBoolean("IS_SEND_ATTACHMENT", isSendAttachment!!)
            }
        }

        fun getInstance() = instance

    }

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var loggingHelper: ChatInteract


    @Inject
    lateinit var deviceSettings: DriverInteractor
    /**
     * The ChatHistorySocket whose onHistory callback decides whether llDeliveryContainer shows the
     * empty-vehicle layout.
     */
    @Inject
    lateinit var primeMoverConnection: ChatHistorySocket

    /**
     * The ReplySocket whose onReply callback always switches the container to the unpaired job
     * list.
     */
    @Inject
    lateinit var pairUnpairConnection: ReplySocket

    /**
     * Its isReady() gates every location call. When it returns false, the location settings dialog
     * is shown instead.
     */
    @Inject
    lateinit var networkLocationManager: ActivityHelper

    /**
     * Injected here but not referenced anywhere in this fragment.
     */
    @Inject
    lateinit var jobRepository: SurveyInteract

    /**
     * Selects the toolbar and labels in onViewCreated and the file-name prefix in
     * sendEPODUrlToChat: "Main", "TimeOfLoading", or any other value.
     */
    private var type: String = ""
    private var jobCode: String = ""
    private var jobId: Int = 0
    /**
     * Built lazily and reused. onDestroyView dismisses it and nulls it, so the next view builds a
     * fresh dialog with the current context.
     */
    private var locationDialog: Dialog? = null
    /**
     * True while the input form is the current mode (set in setupViews and showInputView), false
     * after showPrintView. The back button uses it: true leaves the fragment, false returns to the
     * form.
     */
    var printMode: Boolean = false
        private set

    /**
     * Only clearCache() is called on it, from showJobsFor, before the unpaired view is shown.
     */
    @Inject
    lateinit var constantDataManager: DriverRepository

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The injected object is replaced in onCreate by the one ViewModelProvider scopes to this
     * fragment, so all observers and calls use that instance.
     */
    @Inject
    lateinit var viewModel: CompanyPairingViewModel2
    private lateinit var mixpanel: MixpanelAPI
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Non-null only while continuous updates are registered by requestLocationUpdates. onPause
     * unregisters it and sets it back to null.
     */
    private var activeLocationCallback: LocationCallback? = null

    /**
     * Updated only by a SUCCESS result of pairedCompanyLiveData; any other status keeps the
     * previous value. It is handed to showJobsFor in onReply.
     */
    private var companyPairingEntity: CompanyPairingEntity? = null
    /**
     * Same reuse-and-dismiss pattern as locationDialog, but for the system location-settings
     * prompt.
     */
    private var locationSettingsDialog: Dialog? = null
    private var mapInstance: GoogleMap? = null

    /**
     * The single mutable list behind both adapters. onActivityResult appends to it, onImageDeleted
     * removes from it, and the epod success observer iterates it for uploads.
     */
    val mediaFiles = ArrayList<MediaFile>()
    private val letterToNumberMap = hashMapOf(
        "A" to 10, "B" to 12, "C" to 13, "D" to 14, "E" to 15, "F" to 16, "G" to 17, "H" to 18,
        "I" to 19, "J" to 20, "K" to 21, "L" to 23, "M" to 24, "N" to 25, "O" to 26, "P" to 27,
        "Q" to 28, "R" to 29, "S" to 30, "T" to 31, "U" to 32, "V" to 34, "W" to 35, "X" to 36,
        "Y" to 37, "Z" to 38
    )

    /**
     * The pattern always yields 15 characters: eight digits, an underscore, six digits.
     */
    private val timestampFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)
    /**
     * Formatted once when the fragment object is constructed. Every e-POD file name built by this
     * instance carries the same value, and a retained instance keeps it across view recreation.
     */
    private val timestamp = timestampFormat.format(Date())
    /**
     * Cleared at the start of each sendEPODUrlToChat and refilled inside its coroutine before
     * being passed as proofImages.
     */
    private val attachmentBase64List: ArrayList<String>? = ArrayList()
    /**
     * Both permissions must be granted for hasPermissions in onResume to let location updates
     * start directly.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    /**
     * Assigned in setupViews. onActivityResult catches UninitializedPropertyAccessException in
     * case a result arrives before that.
     */
    lateinit var imagesAdapter: ImagesAdapter
    lateinit var easyImage: EasyImage

    @Inject
    lateinit var attachmentViewModel: AttachmentViewModel


    /**
     * viewModelFactory must be injected before this runs, or the lateinit read throws.
     * retainInstance keeps this object, and so the mediaFiles list and the timestamp, across
     * configuration changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        viewModel = ViewModelProvider(this, viewModelFactory).get(CompanyPairingViewModel2::class.java)
        attachmentViewModel = ViewModelProvider(this, viewModelFactory).get(AttachmentViewModel::class.java)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        mixpanel = AnalyticsHelper.getMixpanel(requireContext())
    }

    /**
     * Maps view ids to views already found, so repeated findView calls on the same id skip
     * findViewById.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view when present; otherwise it searches the current root view and stores
     * a hit. Nothing is cached while the fragment has no view.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findView(id: Int): T {
        return (viewCache[id] as? T
            ?: view?.findViewById<T>(id)?.also { viewCache[id] = it }) as T
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        retainInstance = true
        // Returns null when there is no container, so no view is created.
        return container?.inflateView(R.layout.fragment_delivery)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = args().getString("TYPE", "")
        jobId = args().getInt("JOB_ID", 0)

        isSendAttachment = args().getBoolean("IS_SEND_ATTACHMENT", false)

        // JOB_CODE is copied only when it is non-null and non-empty; otherwise jobCode keeps its
        // "" default.
        if (args().getString("JOB_CODE").isNullOrEmpty().not()) {
            jobCode = args().getString("JOB_CODE")!!
        }
        // Only "Main" fires the epod_view analytics event. "TimeOfLoading" relabels the header,
        // delivery label and accepted label. Any other type hides the main toolbar and shows the
        // back toolbar instead.
        if (type == "Main"){
            findView<View>(R.id.mainToolbar).show()
            findView<View>(R.id.toolbarBack).gone()
            setTitle(R.string.action_e_pod)
            AnalyticsHelper.trackEventWithProps(mixpanel, "epod_view", JSONObject().apply {
                put("Ongoing Job Code", userManager.getOngoingJobCode())
            })
        }else
        if (type == "TimeOfLoading") {
            findView<View>(R.id.mainToolbar).show()
            findView<View>(R.id.toolbarBack).gone()

            setTitle(R.string.action_time_of_loading)

            findView<TextView>(R.id.tvHeaderTitle).text =
                resources.getString(R.string.action_time_of_loading)
            findView<TextView>(R.id.tvDeliveryLabel).text =
                resources.getString(R.string.delivery_label_time_of_loading)
            findView<TextView>(R.id.acceptedLabel).text =
                resources.getString(R.string.delivery_label_acknowledged)
        } else {
            findView<View>(R.id.mainToolbar).gone()
            findView<View>(R.id.toolbarBack).show()
            findView<View>(R.id.toolbarBack)
                .findViewById<TextView>(R.id.toolbarTitle).text =
                resources.getString(R.string.action_epod)

        }

        // Published here, after the type checks, so getInstance() returns the fragment whose view
        // now exists.
        instance = this

        // setupViews must run before observeViewModel: the observers use imageAdapterForPDF
        // indirectly through sendEPODUrlToChat and read mediaFiles filled through the adapters.
        setupViews()

        // viewLifecycleOwner throws IllegalStateException when there is no view. The exception is
        // printed and the observers are then not attached.
        try {
            observeViewModel()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }


    override fun onResume() {
        super.onResume()
        // Before API 23, updates are requested without checking the location permission here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When permission is missing, requestLocationPermission asks for it, and its onGranted
            // branch calls requestLocationUpdates, so both branches end up in the same place once
            // permission exists.
            val hasLocationPermission =
                ConnectivityHelper.hasPermissions(requireContext(), locationPermissions)

            if (hasLocationPermission.not()) {
                requestLocationPermission()
            } else {
                requestLocationUpdates()
            }
        } else {
            requestLocationUpdates()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops updates while the fragment is not visible. Nulling the field prevents a second
        // removal on the next pause.
        activeLocationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        activeLocationCallback = null
        // Sends queued Mixpanel events now rather than waiting for the library's own schedule.
        mixpanel.flush()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes both sockets opened by connectConnections. This happens at fragment destruction,
        // not at view destruction.
        disconnectConnections()
        mixpanel.flush()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
        // Dismissing before the window goes away, then nulling, stops the dialogs from being
        // reused with the old context.
        locationDialog?.dismiss()
        locationDialog = null
        locationSettingsDialog?.dismiss()
        locationSettingsDialog = null
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // EasyImage decodes the camera or gallery result. Picked files are appended to the
            // shared list, and both adapters are notified because both render it.
            easyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(),
                object : DefaultCallback() {
                    override fun onMediaFilesPicked(imageFiles: Array<MediaFile>, source: MediaSource) {
                        mediaFiles.addAll(imageFiles)
                        imagesAdapter.notifyDataSetChanged()
                        imageAdapterForPDF.notifyDataSetChanged()
                    }

                })
        }catch (e: UninitializedPropertyAccessException){
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        activity?.let {
            // Forwards the result to the permissions library so the onGranted, onDenied and
            // onNeverAskAgain blocks given to askPermissions are invoked.
            it.handlePermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Confirm switches to the print preview and sets printMode to false.
            R.id.btConfirm -> showPrintView()
            R.id.btToolbarBack -> {
                if (printMode) {
                    // In input mode, back removes the map fragment and then this fragment, and
                    // tells JobDetailsActivity if one exists. In print mode it only returns to the
                    // input form.
                    removeMapFragment()

                    parentFragmentManager.beginTransaction()
                        .remove(this).commit()

                    val jobDetailsActivity = JobDetailsActivity.instance
                    jobDetailsActivity?.onDeliveryClosed()
                } else showInputView()
            }

            // Clearing the pad fires onClear, which disables this same button again.
            R.id.btnDeletePDF -> findView<SignaturePad>(R.id.mSignature_pad).clear()

            R.id.btnDeliverySubmit -> {
                AnalyticsHelper.trackEventWithProps(mixpanel, "epod_submit", JSONObject().apply {
                    put("Ongoing Job Code", userManager.getOngoingJobCode())
                })
                // Logs epod_submit with the ongoing job code before the asynchronous submit
                // starts.
                showSubmittedState()
            }
        }
    }
    open fun setupViews() {
        // Each view creation starts in input mode, connects both sockets and requests the paired
        // company before any adapter exists.
        printMode = true

        connectConnections()
        loadData()
        eventListener = this

        findView<RecyclerView>(R.id.attachmentList).layoutManager = LinearLayoutManager(context)
        findView<RecyclerView>(R.id.imageForPDF).layoutManager = LinearLayoutManager(context)
        // This replaces the linear manager set just above, so the PDF image list is laid out as a
        // two-column grid.
        findView<RecyclerView>(R.id.imageForPDF).layoutManager = GridLayoutManager(context,2)

        findView<RecyclerView>(R.id.imageForPDF).addItemDecoration(SpacingItemDecoration(8))

        imagesAdapter = ImagesAdapter(requireContext(), mediaFiles, eventListener)

        imageAdapterForPDF = PdfImageAdapter(requireContext(), mediaFiles)

        // The vesselNo view shows the driver's fullName; posNo shows primeMoverNo, or "" when
        // there is no profile or number.
        val vesselNo = userManager.getDriverProfile()?.fullName
        findView<TextView>(R.id.vesselNo).text = vesselNo
        val posNo = userManager.getDriverProfile()?.primeMoverNo
        findView<TextView>(R.id.posNo).text = posNo ?: ""

        findView<RecyclerView>(R.id.imageForPDF).adapter = imageAdapterForPDF
        findView<RecyclerView>(R.id.attachmentList).adapter = imagesAdapter

        // Several images may be picked at once, they are not copied into the public gallery, and
        // the chooser offers both camera and gallery.
        easyImage = EasyImage.Builder(requireContext())
            .allowMultiple(true)
            .setCopyImagesToPublicGalleryFolder(false)
            .setChooserType(ChooserType.CAMERA_AND_GALLERY)
            .build()

        // The delete button starts disabled and is enabled by onStartSigning.
        findView<ImageView>(R.id.btnDeletePDF).disable()

        findView<SignaturePad>(R.id.mSignature_pad).setOnSignedListener(this)


        findView<Button>(R.id.btConfirm).setOnClickListener(this)
        findView<Button>(R.id.btnDeliverySubmit).setOnClickListener(this)
        findView<ImageView>(R.id.btnDeletePDF).setOnClickListener(this)
        findView<ImageButton>(R.id.btToolbarBack).setOnClickListener(this)

    }


    open fun connectConnections() {
        // Each listener is registered before its connect() call, so callbacks after connecting
        // reach onReply and onHistory.
        pairUnpairConnection.setListener(this)
        pairUnpairConnection.connect()

        primeMoverConnection.setListener(this)
        primeMoverConnection.connect()
    }

    open fun disconnectConnections() {
        pairUnpairConnection.disconnect()
        primeMoverConnection.disconnect()
    }

    private fun observeViewModel() {

        // A SUCCESS result submits the returned URL to the survey, which later drives
        // surveySubmittedLiveData. It then uploads the e-POD file as an attachment and, if
        // requested, the picked photos.
        viewModel.epodLiveData.observe(viewLifecycleOwner, Observer { response ->
            if (Status.SUCCESS == response.status) {
                viewModel.submitSurveyUrl((response.data!! as EpodEntity).url)
                // The file name is everything after the last "/": for "a/b/c.pdf", lastIndex is 3
                // and fileName is "c.pdf". With no "/", lastIndex is -1 and the whole URL is used.
                val lastIndex = (response.data as EpodEntity).url.lastIndexOf("/")
                val fileName = (response.data as EpodEntity).url
                    .substring(lastIndex + 1, (response.data as EpodEntity).url.length)

                val multipartRequest = MultipartBody.Builder().setType(MultipartBody.FORM)
                multipartRequest.addFormDataPart("jobId", jobId.toString())
                multipartRequest.addFormDataPart("fileUrl", (response.data as EpodEntity).url)
                multipartRequest.addFormDataPart("attachmentType", "1")
                multipartRequest.addFormDataPart("fileName", fileName)

                // attach the generated e-POD file to the job
                attachmentViewModel.uploadAttachment(multipartRequest.build())

                Log.d(
                    "call_upload_",
                    "onMediaFilesPicked: isSendAttachment $isSendAttachment"
                )
                // also upload the picked media files when requested
                if (isSendAttachment && mediaFiles.isNotEmpty()) {
                    for (media in mediaFiles) {
                        Log.d(
                            "call_upload_",
                            "onMediaFilesPicked: "
                        )

                        // A fresh random id per file, so every queued upload has its own PID even
                        // when several files are queued together.
                        val PID = UUID.randomUUID().toString()

                        // Every queued upload receives the same jobId, jobCode and total file
                        // count; only the path and PID differ per file.
                        attachmentViewModel.enqueueUploadWork(
                            jobId,
                            jobCode,
                            0,
                            mediaFiles.size,
                            media.file.absolutePath,
                            PID,
                            true
                        )
                    }
                }
            }
        })

        viewModel.surveySubmittedLiveData.observe(viewLifecycleOwner, Observer {
            // Ends the progress shown by showSubmittedState. It does so whether or not submission
            // succeeded, but chat opens only on true.
            hideLoading()
            if (it) {
                openChat()
            }
        })
        viewModel.pairedCompanyLiveData.observe(viewLifecycleOwner, Observer { response ->
            if (Status.SUCCESS == response.status) {
                companyPairingEntity = response.data
            }
        })
    }

    /**
     * Replaces the container's contents with the unpaired job-list layout, greeting the driver by
     * fullName. The pairing button only hides progress through the listener.
     */
    open fun showJobsFor(companyPairingEntity: CompanyPairingEntity?) {
        setTitle(R.string.action_job_list)

        findView<LinearLayout>(R.id.llDeliveryContainer).show()
        findView<LinearLayout>(R.id.llDeliveryContainer).removeAllViews()
        val view = findView<LinearLayout>(R.id.llDeliveryContainer).inflateView(
            R.layout.include_none_pairing_job_list,
            attachToRoot = false
        )
        view.findViewById<TextView>(R.id.tvPairingWelcome).text =
            getString(R.string.job_list_welcome_username, userManager.getDriverProfile()?.fullName)
        view.findViewById<Button>(R.id.pairWithASiteButton).setOnClickListener {
            getListener()?.hideProgress()
        }


        // The cache is cleared before the pairing view is switched to its unpaired state.
        constantDataManager.clearCache()
        view.findViewById<CompanyPairingView>(R.id.companyPairingView).showUnpaired()
        findView<LinearLayout>(R.id.llDeliveryContainer).addView(view)

        try {
            // A MainActivity whose lateinit state is not ready throws, and that exception is
            // ignored so the job list still shows.
            MainActivity.getInstance()?.hidePrimeMoverMenuItems()
        } catch (e: UninitializedPropertyAccessException) {
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationPermission() {
        activity?.run {
            askPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) {
                // On grant, a permission dialog left open by an earlier denial is closed before
                // updates start.
                onGranted {
                    if (locationDialog != null) {
                        if (locationDialog!!.isShowing) {
                            locationDialog!!.dismiss()
                        }
                    }

                    requestLocationUpdates()
                }
                // Rationale, denial and never-ask-again all lead to the same dialog, which sends
                // the user to the app's settings page.
                onShowRationale { showLocationPermissionDialog(requireContext()) }
                onDenied { showLocationPermissionDialog(requireContext()) }
                onNeverAskAgain { showLocationPermissionDialog(requireContext()) }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun getLastLocation() {

        // With location not ready, the settings dialog replaces any lookup.
        if (networkLocationManager.isReady()) {
            Log.d(TAG, "getLastLocation: ")
            // A successful, non-null last location is stored, reverse-geocoded into the streetNo
            // text, and used for the camera. Otherwise the camera goes to the fixed fallback
            // coordinates.
            fusedLocationClient.lastLocation.addOnCompleteListener {
                if (it.isSuccessful && it.result != null) {
                    val location = it.result
                    userManager.setLocation(location!!.latitude, location.longitude)
                    val geocoder = Geocoder(requireActivity(), Locale.getDefault())
                    try {
                        // At most one address is requested. A geocoder IOException is printed, and
                        // the map is still moved afterwards.
                        val address =
                            geocoder.getFromLocation(location.latitude, location.longitude, 1)
                        if (address!!.isNotEmpty()) {
                            val streetName = address[0].getAddressLine(0)
                            Log.d("currentLocationPDF", "last address >> $streetName")
                            findView<TextView>(R.id.streetNo).text = streetName

                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    moveMapToLocation(googleMap, location.latitude, location.longitude)
                } else {
                    moveMapToLocation(googleMap, 1.290270 , 103.851959)
                }


            }
        } else {
            showLocationSettingsDialog(requireContext())
        }
    }

    /**
     * Updates are requested every 10 s at high accuracy and only after at least 10 m of movement,
     * but only when no last known location exists.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        if (networkLocationManager.isReady()) {
            val mLocationRequest = LocationRequest()
            mLocationRequest.setSmallestDisplacement(10f)
            mLocationRequest.setFastestInterval(10000)
            mLocationRequest.setInterval(10000)
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            // Each update that carries a location stores it and calls addMapFragment, so a new map
            // fragment is added per such update.
            val locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    val location = locationResult.lastLocation

                    if (location != null) {
                        userManager.setLocation(location.latitude, location.longitude)
                        addMapFragment()
                    }

                }
            }
            // With a cached last location, the map is added once and no updates are registered.
            // onMapReady's getLastLocation then stores that location.
            fusedLocationClient.lastLocation.addOnSuccessListener {
                if (it == null) {
                    fusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, null)
                    activeLocationCallback = locationCallback
                } else {
                    addMapFragment()

                }
            }
        } else {
            showLocationSettingsDialog(requireContext())
        }
    }

    private fun addMapFragment() {
        // getMapAsync delivers the map to onMapReady. The commit is skipped when the fragment is
        // no longer added, because childFragmentManager cannot be used then.
        val mapFragment = SupportMapFragment.newInstance()
        mapFragment.getMapAsync(this@DeliveryFragment)
        if(isAdded)childFragmentManager.beginTransaction().add(R.id.mapFragment, mapFragment).commit()
    }

    open fun showLocationSettingsDialog(context: Context) {
        // The dialog is built once per view and reused; show() is skipped while it is already showing.
        locationSettingsDialog = locationSettingsDialog
            ?: DialogHelper.createDialog(context, "", resources.getString(R.string.location_question_checking),
                resources.getString(R.string.enable),
                View.OnClickListener {
                    // Opens the system location-source settings so location can be switched on.
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                })

        if (locationSettingsDialog != null) {
            if (!locationSettingsDialog!!.isShowing) {
                locationSettingsDialog!!.show()
            }
        }
    }

    private fun showLocationPermissionDialog(context: Context) {
        // Built on first use and reused afterwards, like the settings dialog.
        locationDialog = locationDialog
            ?: DialogHelper.createDialog(context, resources.getString(R.string.location_title),
                resources.getString(R.string.location_question_checking),
                resources.getString(R.string.allow),
                View.OnClickListener {
                    // Opens this app's own details screen, identified by a "package:" URI built
                    // from the context's package name, where permissions can be granted.
                    val settingsIntent = Intent()
                    settingsIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    settingsIntent.data = Uri.fromParts("package", context.packageName, null)
                    context.startActivity(settingsIntent)
                })

        if (locationDialog != null) {
            if (!locationDialog!!.isShowing) {
                Log.d("showDialog", "permission it is not showing")
                locationDialog!!.show()
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        Log.d(TAG, "onMapReady: ")

        // Hides progress as soon as any map is ready.
        hideLoading()
        this.googleMap = googleMap
        // The saved location is used only when both coordinates are non-zero. For example, (0.0,
        // 103.8) falls back to the fixed coordinates. getLastLocation then refines the position.
        if (userManager.getLocationBody().longitude != 0.0 && userManager.getLocationBody().latitude != 0.0) {
            moveMapToLocation(googleMap, userManager.getLocationBody().latitude, userManager.getLocationBody().longitude)
            Log.d(TAG, "onMapReady: saved")
        } else {
            Log.d(TAG, "onMapReady: default")
            moveMapToLocation(googleMap, 1.290270, 103.851959)
        }
        getLastLocation()


    }

    /**
     * Moves the camera at zoom 16 and adds a "Job location" marker when both coordinates are
     * present. No marker is removed here, so every call adds one. The map is kept as mapInstance
     * for the later snapshot, and zoom buttons are turned off.
     */
    private fun moveMapToLocation(map: GoogleMap?, latitude: Double?, longitude: Double?) {
        Log.d("latlng_", "lat " + latitude + " , " + "lon " + longitude)
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(longitude?.let { LatLng(latitude!!, it) }!!, 16f))
        latitude?.let { lat -> longitude?.let { LatLng(lat, it) } }
            ?.let { MarkerOptions().position(it).title("Job location") }
            ?.let { map?.addMarker(it) }
        mapInstance = map

        val settings: UiSettings? = map?.uiSettings
        settings?.isZoomControlsEnabled = false
    }

    /**
     * PNG is lossless, so the quality argument 60 has no effect. Base64.DEFAULT inserts line
     * breaks into the output.
     */
    private fun bitmapToBase64(bitmap: Bitmap): String {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, byteArrayOutputStream)
        val bytes = byteArrayOutputStream.toByteArray()
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    /**
     * The signature is read only when the pad has a positive height; otherwise signature is null
     * and the later !! throws before anything is submitted. The file name is the type prefix, then
     * timestamp, then driverId, with no separator.
     */
    open fun sendEPODUrlToChat() {
        attachmentBase64List?.clear()
        findView<ImageView>(R.id.btnDeletePDF).gone()

        val signature = if (findView<SignaturePad>(R.id.mSignature_pad).height > 0) {
            findView<SignaturePad>(R.id.mSignature_pad).signatureBitmap
        } else null

        val fileNameWitFullExtension = if (type == "TimeOfLoading") {
            "time-of-loading-$timestamp${userManager.getDriverProfile()?.driverId}"
        } else {
            "epod-$timestamp${userManager.getDriverProfile()?.driverId}"
        }

        val simpleDateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm a", Locale.ENGLISH)

        // Compression and geocoding run in a coroutine tied to the fragment's lifecycle, and
        // viewModel.submitEpod is its last step. The result comes back through epodLiveData.
        lifecycleScope.launch {
            // Compress images
            if (imageAdapterForPDF.displayedImages != null && imageAdapterForPDF.displayedImages?.size != 0) {
                // Each displayed image is compressed by Compressor, re-encoded as JPEG at quality
                // 90, and added as Base64 in display order.
                imageAdapterForPDF.displayedImages!!.forEach {
                    val compressedFile = Compressor.compress(requireActivity(), it.file)
                    val bitmap = loadBitmap(compressedFile)
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream)
                    attachmentBase64List?.add(Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT))
                }
            }

            // Get location information
            val geocoder = Geocoder(requireActivity(), Locale.ENGLISH)
            // The reverse geocode uses English and the stored location. An IOException yields
            // null, and streetName then stays "-".
            val address = try {
                userManager.getLocationBody().latitude?.let { latitude ->
                    userManager.getLocationBody().longitude?.let { geocoder.getFromLocation(latitude, it, 1) }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            var streetName = "-"
            // The address line of the last returned entry wins. Only one entry is requested, so
            // this is the first address, if any.
            address?.forEach { streetName = it.getAddressLine(0).toString() }
            val currentDateTimePDF: String = simpleDateFormat.format(Date())

            Log.d("sendEPODUrlToChat:", " attach size ${attachmentBase64List!!.size}")

            // Prepare EPOD body
            val loginEntity = userManager.getDriverProfile()
            // Empty remarks become "  -", matching the placeholder that showPrintView shows.
            // Non-empty remarks are sent untrimmed.
            val remarks = if (findView<EditText>(R.id.et_pdf_multiline).text.isNullOrEmpty()) "  -"
            else findView<EditText>(R.id.et_pdf_multiline).text.toString()
            // The value is the recipient's name from the acceptedPerson field and is sent as
            // recipientName.
            val acknowledgementDate = findView<EditText>(R.id.acceptedPerson).text.toString()
            val companyLogo = companyLogoBitmap?.let { bitmapToBase64(it) }
            // Reads back the bitmap that the map snapshot put into googleMapView. When that
            // drawable is not a BitmapDrawable, no map image is sent, as with a missing logo.
            val imagePreview = (findView<ImageView>(R.id.googleMapView)?.drawable as? BitmapDrawable)?.bitmap?.let { bitmapToBase64(it) }
            // Unlike the logo and map image, which may be null, the signature is always encoded.
            val customerSignature = bitmapToBase64(signature!!)

            val epodBody = EpodBody(
                fileName = fileNameWitFullExtension,
                companyName = loginEntity?.companyName,
                companyAddress = loginEntity?.companyAddress,
                companyContact = loginEntity?.companyContactNumber,
                date = currentDateTimePDF,
                vehicleNumber = loginEntity?.primeMoverNo,
                driverName = loginEntity?.fullName,
                driverLocation = streetName.toString(),
                description = remarks,
                latitude = userManager.getLocationBody().latitude.toString(),
                longitude = userManager.getLocationBody().longitude.toString(),
                recipientName = acknowledgementDate,
                companyLogo = companyLogo,
                mapImage = imagePreview,
                signatureImage = customerSignature,
                proofImages = attachmentBase64List,
                language = "EN",
                companyUEN = loginEntity?.companyUniqueEntityNumber
            )

            viewModel.submitEpod(epodBody)
        }
    }
    open fun openChat() {
        try{
            // Opens MainActivity with toChat=true and then clears the static handle. An
            // UninitializedPropertyAccessException is printed instead of propagating.
            startActivity(Intent(context, MainActivity::class.java).putExtra("toChat",true))
            instance = null
        }catch (e: UninitializedPropertyAccessException){
            e.printStackTrace()
        }
    }

    /**
     * The pairing status text is not inspected; every reply shows the unpaired list for the last
     * stored company.
     */
    override fun onReply(paringstatus: String) {
        showJobsFor(companyPairingEntity)
    }

    override fun onHistory(data: String) {

        // Empty history data shows the empty-vehicle layout with a welcome title; any non-empty
        // data hides the container entirely.
        if (data.isEmpty()) {
            findView<LinearLayout>(R.id.llDeliveryContainer).show()

            findView<LinearLayout>(R.id.llDeliveryContainer).removeAllViews()
            val view = findView<LinearLayout>(R.id.llDeliveryContainer).inflateView(
                R.layout.item_empty_vehicle,
                attachToRoot = false
            )
            view.findViewById<TextView>(R.id.tvListDateTitle).text =
                getString(R.string.job_list_welcome_username, userManager.getDriverProfile()?.fullName)
            findView<LinearLayout>(R.id.llDeliveryContainer).addView(view)

            try{
                MainActivity.getInstance()?.hidePrimeMoverMenuItems()
            }catch (e : UninitializedPropertyAccessException){
            }
        } else {
            findView<LinearLayout>(R.id.llDeliveryContainer).gone()
        }
    }

    open fun showSubmittedState() {
        // Shows progress and starts the asynchronous submit. Progress is hidden when the survey
        // submission result arrives, and openChat() follows on success.
        showLoading()
        sendEPODUrlToChat()
        // After submitting, the delete button and submit button are hidden. The later invisible()
        // call on acceptedPerson overrides gone(), so that field keeps its space.
        findView<ImageView>(R.id.btnDeletePDF).gone()
        findView<EditText>(R.id.acceptedPerson).gone()
        findView<TextView>(R.id.acceptedLabel).invisible()
        findView<EditText>(R.id.acceptedPerson).invisible()
        findView<Button>(R.id.btnDeliverySubmit).gone()
    }

    fun showInputView() {
        // Returns to input mode, which makes the back button leave the fragment.
        printMode = true
        findView<LinearLayout>(R.id.inputBox).show()
        findView<LinearLayout>(R.id.printView).gone()
    }

    open fun loadData() {
        // The result arrives through pairedCompanyLiveData.
        viewModel.loadPairedCompany()
    }

    open fun showPrintView() {
        printMode = false
        findView<LinearLayout>(R.id.printView).show()
        // With no photos, the grid is hidden and " - " shown. Otherwise the grid is refreshed,
        // because onImageDeleted notifies only the other adapter.
        if (mediaFiles.size == 0){
            findView<RecyclerView>(R.id.imageForPDF).gone()
            findView<TextView>(R.id.tvAttachLabel).show()
            findView<TextView>(R.id.tvAttachLabel).text = " - "

        }else{
            imageAdapterForPDF.notifyDataSetChanged()
            findView<RecyclerView>(R.id.imageForPDF).show()
            findView<TextView>(R.id.tvAttachLabel).gone()
        }

        // A null coordinate is displayed as "null".
        findView<TextView>(R.id.tvLatitude).text = userManager.getLocationBody().latitude.toString()
        findView<TextView>(R.id.tvLongitude).text = userManager.getLocationBody().longitude.toString()

        findView<LinearLayout>(R.id.inputBox).gone()
        val loginEntity = userManager.getDriverProfile()

        // The logo loads asynchronously. onResourceReady keeps the bitmap for sendEPODUrlToChat
        // and shows it, and returning false lets Glide finish normally. If the load fails,
        // companyLogoBitmap stays as it was.
        Glide.with(this)
            .asBitmap()
        .load(loginEntity?.companyLogo)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    companyLogoBitmap = resource
                    findView<ImageView>(R.id.comLogo).setImageBitmap(resource)
                    return false

                }
            })
            .submit()

        findView<TextView>(R.id.comName).text = loginEntity?.companyName ?: ""
        findView<TextView>(R.id.uniqueEntityNo).text =
            resources.getString(R.string.company_entity, loginEntity?.companyUniqueEntityNumber ?: "")
        findView<TextView>(R.id.comAddress).text = loginEntity?.companyAddress ?: ""
        findView<TextView>(R.id.contact_no).text = loginEntity?.companyContactNumber ?: ""

        // The preview shows the remarks trimmed, or "  -" when empty.
        if (findView<EditText>(R.id.et_pdf_multiline).text.isNullOrEmpty()) {
            findView<TextView>(R.id.tvRemarksContent).text = "  -"
        } else {
            findView<TextView>(R.id.tvRemarksContent).text =
                findView<EditText>(R.id.et_pdf_multiline).text.toString().trim()
        }

        val currentDateTimePDF: String = SimpleDateFormat("EEE, dd MMM yyyy HH:mm a", Locale.ENGLISH).format(
            Date()
        )

        findView<TextView>(R.id.timestamp).text = currentDateTimePDF

        // A null snapshot leaves googleMapView unchanged, so sendEPODUrlToChat may send no map
        // image or an earlier one.
        val callback = GoogleMap.SnapshotReadyCallback { bitmap ->
            if (bitmap != null) {
                findView<ImageView>(R.id.googleMapView).setImageBitmap(bitmap)
            }
        }
        // take the snapshot only once the map tiles have been loaded
        mapInstance?.setOnMapLoadedCallback { mapInstance?.snapshot(callback) }
    }
}
