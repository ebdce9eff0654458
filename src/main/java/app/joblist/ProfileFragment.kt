/*
 * Shows the driver's profile and company pairing state, lets the user pick a profile photo, and
 * reports pairing actions to Mixpanel. The injected presenter is asked to load data with the
 * device id when the view is created. It is asked again on resume if the stored pairing reports
 * unpaired. The screen is updated through the overridden CompanyDriverView methods:
 * showDriverProfile, showCompanyPairing and showPairingError. The PhotoPicker is built in
 * onViewCreated and gets this fragment as its callback on resume. It receives forwarded activity
 * results and hands the chosen file back through onPhotoReady to the presenter.
 */
package app.joblist

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import permissions.PermissionHelper
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.CompanyPairingStatus
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.widget.CompanyPairingView
import com.zenlenix.hcs.view.activity.MainActivity
import com.zenlenix.hcs.view.activity.UnPairPasswordActivity
import app.navigation.CompanyDriverView
import app.ui.callback.FileListener
import app.util.inflateView
import app.contracts.DriverRepository
import app.contracts.UserManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import dialog.DialogHelper
import com.bumptech.glide.request.RequestOptions
import javax.inject.Inject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.UninitializedPropertyAccessException
import app.tracking.AnalyticsHelper
import app.tracking.DeviceInfo
import org.json.JSONObject
import photo.PhotoPicker
import com.mixpanel.android.mpmetrics.MixpanelAPI

class ProfileFragment : ToolbarFragment(), CompanyDriverView, CompanyPairingView.PairingEventListener,
    CompanyPairingView.ButtonClickListener, PhotoPicker.PhotoCallback {

    @Inject
    lateinit var profilePresenter: FileListener

    @Inject
    lateinit var userManager: UserManager

    /**
     * Created in onViewCreated, so onPhotoClicked, onResume and onActivityResult rely on the view
     * having been created first.
     */
    private lateinit var photoSelectionDelegate: PhotoPicker

    @Inject
    lateinit var constantDataManager: DriverRepository

    /**
     * Day, abbreviated month and year, such as 15 Mar 1990; showDriverProfile uses it for the date
     * of birth.
     */
    private val dateFormatEnglish = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
    private val dateFormatChinese = SimpleDateFormat("dd MMM yyyy", Locale.CHINESE)
    /**
     * Refreshed from DeviceInfo in onCreate and again in onResume before being passed to the
     * presenter's onUrlLoaded.
     */
    private var deviceId = ""
    private lateinit var mixpanel: MixpanelAPI
    /**
     * Read by the company_unpair event and by the message of the unpaired dialog.
     */
    private var companyName: String? = ""
    /**
     * Becomes true once onCreate has run; nothing in this class sets it back.
     */
    var created: Boolean = false

    /**
     * Needs the view to exist. Sets the title, routes photo button clicks to the picker and
     * registers this fragment as both pairing listeners.
     */
    private fun setupViews() {
        setTitle(R.string.action_profile)

        requireView().findViewById<ImageButton>(ViewIds.btnProfilePhoto).setOnClickListener(View.OnClickListener {
            onPhotoClicked(
                it
            )
        })

        requireView().findViewById<CompanyPairingView>(ViewIds.companyPairingView).eventListener = this
        requireView().findViewById<CompanyPairingView>(ViewIds.companyPairingView).buttonClickListener = this
    }

    override fun clearViews() {

    }

    private fun onPhotoClicked(v: View) {
        photoSelectionDelegate.showPickerDialog("profile")
    }

    /**
     * Runs when the unpaired dialog is confirmed. It records the unpair with the last known
     * company name, then replaces the Mixpanel super properties with the driver's name, mobile and
     * language and an empty company name.
     */
    private fun onUnpairDialogConfirmed(v: View?) {
        val companyProperties = JSONObject()
        companyProperties.put("Company Name", this.companyName)
        AnalyticsHelper.trackEventWithProps(mixpanel, "company_unpair", companyProperties)

        val p2 = JSONObject()
        p2.put("Driver Name", userManager.driverProfile?.fullName ?: "")
        p2.put("Driver Mobile", userManager.driverProfile?.phoneNumber ?: "")
        p2.put("Company Name", "")
        p2.put("Language", AnalyticsHelper.getLanguageCode())

        // Mixpanel passes the current super properties and stores whatever the callback returns.
        // unpairSuperProperties ignores them and returns p2, so earlier keys are dropped.
        mixpanel.updateSuperProperties { props: JSONObject? ->
            this.unpairSuperProperties(
                p2,
                props
            )
        }
    }

    private fun unpairSuperProperties(superProperties: JSONObject, props: JSONObject?): JSONObject {
        return superProperties
    }

    private fun inviteSuperProperties(superProperties: JSONObject, props: JSONObject?): JSONObject {
        return superProperties
    }

    /**
     * Unpairing itself is handed to UnPairPasswordActivity; this fragment only starts it.
     */
    override fun onUnpairConfirmed() {
        startActivity(Intent(activity, UnPairPasswordActivity::class.java))
    }

    override fun onRejectConfirmed() {
        profilePresenter.onDisconnect()
        profilePresenter.onRetake()
    }

    /**
     * Tracks the acceptance, then calls onDisconnect before onSkip. pairingAccepted lives in the
     * companion object, so setting it here is visible to every ProfileFragment instance.
     */
    override fun onApproveRequested(companyName: String) {
        val companyProperties = JSONObject()
        companyProperties.put("Company Name", companyName)
        AnalyticsHelper.trackEventWithProps(mixpanel, "profile_invite_accept", companyProperties)

        profilePresenter.onDisconnect()
        pairingAccepted = true
        profilePresenter.onSkip()
    }

    override fun onRejectRequested() {
        AnalyticsHelper.trackEvent(mixpanel, "profile_invite_reject")
    }

    /**
     * Rebinds the pairing view to company, which may be null, and switches the host menu. Prime
     * mover items are refreshed only when a company is given and the driver profile has a prime
     * mover number; otherwise they are hidden.
     */
    override fun showCompanyPairing(company: CompanyPairingEntity?) {
        profilePresenter.onCapture()

        requireView().findViewById<CompanyPairingView>(ViewIds.companyPairingView).invalidate()
        requireView().findViewById<CompanyPairingView>(ViewIds.companyPairingView).refreshDrawableState()
        requireView().findViewById<CompanyPairingView>(ViewIds.companyPairingView).bind(
            company
        )

        if (company != null && userManager.driverProfile?.primeMoverNo != null) {
            // An uninitialized lateinit inside MainActivity surfaces as this exception; it is
            // swallowed so binding the pairing view carries on.
            try {
                MainActivity.getInstance()?.updateMenuForPlatform()
            } catch (e: UninitializedPropertyAccessException) {
            }
        } else {
            try {
                MainActivity.getInstance()?.hidePrimeMoverMenuItems()
            } catch (e: UninitializedPropertyAccessException) {
            }
        }

        // A null or empty name keeps the previous value, so the unpaired dialog can still name the
        // last company.
        if (company != null && !company.companyName.isNullOrEmpty()) {
            companyName = company.companyName
        }

        val p2 = JSONObject()
        p2.put("Driver Name", userManager.driverProfile?.fullName ?: "")
        p2.put("Driver Mobile", userManager.driverProfile?.phoneNumber ?: "")
        // Uses the raw value, which can be null; JSONObject.put with null removes the key instead
        // of storing it.
        p2.put("Company Name", company?.companyName)
        p2.put("Language", AnalyticsHelper.getLanguageCode())

        // Same replacement as on unpair: the existing super properties are discarded in favour of
        // p2.
        mixpanel.updateSuperProperties { props: JSONObject? ->
            this.inviteSuperProperties(
                p2,
                props
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        photoSelectionDelegate.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * The presenter's onCapture is also called in onResume and showCompanyPairing; onDetach calls
     * onDisconnect.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        profilePresenter.onCapture()
    }

    @SuppressLint("HardwareIds")
    override fun onCreate(profile: Bundle?) {
        super.onCreate(profile)
        created = true

        deviceId = DeviceInfo.getAndroidId()

        mixpanel = AnalyticsHelper.getMixpanel(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return container?.inflateView(R.layout.fragment_profile)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onPause flushes as well, so this sends only what was queued since the last pause.
        mixpanel.flush()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        profilePresenter.onDisconnect()
    }

    override fun onPause() {
        super.onPause()

        mixpanel.flush()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Results are forwarded only while attached to an activity; when activity is null they are
        // dropped.
        val c = activity
        if (c != null) {
            PermissionHelper.handleResult(c, requestCode, permissions, grantResults)
        }
    }

    @SuppressLint("HardwareIds")
    override fun onResume() {
        super.onResume()

        profilePresenter.onCapture()
        photoSelectionDelegate.setCallback(this)

        // Re-read on every resume so the id passed below is current.
        deviceId = DeviceInfo.getAndroidId()

        val pairedCompanyEntity = userManager.getPairedCompany()

        // A missing paired company makes this comparison false, so the cache is cleared and data
        // reloaded only when a stored pairing reports the unpaired status.
        if (pairedCompanyEntity?.pairingStatus == CompanyPairingStatus.Unpaired.status()) {
            Log.e("checking", "there are not")
            constantDataManager.clearCache()
            profilePresenter.onUrlLoaded(deviceId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The four request codes are passed as given to PhotoPicker, which also receives the
        // results forwarded from onActivityResult.
        photoSelectionDelegate = PhotoPicker(
            this,
            PhotoPicker.RequestCodes(2, 4, 1, 3),
            userManager
        )

        setupViews()
        // The field is seeded with the stored company name until showCompanyPairing supplies a
        // non-empty company name.
        this.companyName = userManager.getCompanyName()
        // Uses the deviceId read in onCreate; the profile_view event is tracked after the load
        // request.
        profilePresenter.onUrlLoaded(deviceId)

        AnalyticsHelper.trackEvent(mixpanel, "profile_view")
    }

    /**
     * Reached through the callback set in onResume; the event is tracked before the file goes to
     * the presenter.
     */
    override fun onPhotoReady(photoFile: File) {
        AnalyticsHelper.trackEvent(mixpanel, "profile_photo_set")
        profilePresenter.onFileSelected(photoFile)
    }

    override fun getImageView(): ImageButton {
        return requireView().findViewById<ImageButton>(ViewIds.btnProfilePhoto)
    }

    /**
     * Glide.with(this) ties the load to this fragment's lifecycle, and CircleCrop crops the image
     * to a circle inside the photo button.
     */
    override fun showDriverProfile(profile: DriverProfileEntity) {
        Glide.with(this).load(profile.profileImageUrl)
            .apply(
                RequestOptions.bitmapTransform(CircleCrop())
            )
            .into(requireView().findViewById<ImageButton>(ViewIds.btnProfilePhoto))
        requireView().findViewById<TextView>(ViewIds.tvFullName).text = profile.fullName

        // replace removes every occurrence of "+65", not just a leading one.
        requireView().findViewById<TextView>(ViewIds.tvPhoneNumber).text =
            profile.phoneNumber.replace("+65", "")

        // Lengths over four drop the first five characters: "S1234567A" shows as "*****567A", and
        // a five-character value shows only the asterisks. Shorter values are shown whole, e.g.
        // "1234" becomes "*****1234".
        if (profile.nric.length > 4) {
            requireView().findViewById<TextView>(ViewIds.tvNric).text =
                "*****" + profile.nric.substring(5, profile.nric.length)
        } else {
            requireView().findViewById<TextView>(ViewIds.tvNric).text =
                "*****" + profile.nric
        }

        requireView().findViewById<TextView>(ViewIds.tvNationality).text = profile.nationality

        // The pattern has no zone, so the default time zone applies; text that doesn't match makes
        // parse throw ParseException. "1990-03-15T00:00:00" is displayed as "15 Mar 1990".
        val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(
            profile.dateOfBirth
        )

        val language = Locale.getDefault().language

        if (language == "en") {
            requireView().findViewById<TextView>(ViewIds.tvDateOfBirth).text = dateFormatEnglish.format(date)
        } else {
            requireView().findViewById<TextView>(ViewIds.tvDateOfBirth).text = dateFormatEnglish.format(date)
        }
    }

    override fun showPairingError(status: String) {
        // An unpaired status clears the pairing state, hides prime mover items and asks the user
        // to confirm. The company-paired flag is cleared only in this case and set for every other
        // status.
        if (status == CompanyPairingStatus.Unpaired.status()) {
            profilePresenter.onDisconnect()
            constantDataManager.clearCache()
            try {
                MainActivity.getInstance()?.hidePrimeMoverMenuItems()
            } catch (e: UninitializedPropertyAccessException) {
            }

            // The message is formatted with the companyName field; confirming runs
            // onUnpairDialogConfirmed.
            DialogHelper.showConfirmDialog(
                requireContext(),
                getResources().getString(R.string.controller_unpaired_dialog_title),
                getResources().getString(
                    R.string.controller_unpaired_dialog_message,
                    this.companyName
                ),
                getResources().getString(R.string.action_confirm),
                { view -> onUnpairDialogConfirmed(view) })

            userManager.setCompanyPaired(false)
        } else {
            userManager.setCompanyPaired(true)
        }

        // Detaching and then reattaching this fragment recreates its view, which rebinds the
        // screen to the updated state; in one transaction the two cancel out.
        val transaction: FragmentTransaction =
            parentFragmentManager.beginTransaction()
        // commitNow removes the view synchronously, so the attach queued next with commit
        // recreates it later on the main thread.
        transaction.detach(this).commitNow()
        parentFragmentManager.beginTransaction().attach(this)
            .commit()

    }

    companion object {
        /**
         * Shared by all instances for the life of the process; set when a pairing invitation is
         * approved.
         */
        private var pairingAccepted = false


        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }
}
