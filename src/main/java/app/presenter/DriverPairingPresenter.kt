/*
 * Drives the driver-pairing screen from view callbacks: it uploads a profile image, opens and
 * closes a reply socket whose replies appear as pairing errors, and accepts or unpairs the company
 * held in pairedCompany. onUrlLoaded loads the profile and the company pairing together, and each
 * result is pushed to the view and userManager as it arrives. pairedCompany is written only
 * through setPairedCompany, which also redraws the view. Accept and unpair therefore do nothing
 * until a pairing has been loaded or accepted.
 */
package app.presenter

import app.ui.callback.FileListener
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.CompanyPairingResponseEntity
import com.zenlenix.hcs.entity.DriverProfileEntity
import app.contracts.ReplySocket
import app.contracts.UserManager
import app.interactor.AuthInteract
import app.interactor.DriverInteractor
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.io.File
import javax.inject.Inject
import app.navigation.CompanyDriverView
import app.tracking.DeviceInfo
import app.util.subscribeIoObserveMain
import app.util.withLoadingAndErrors

internal class DriverPairingPresenter @Inject constructor(
    private val view: CompanyDriverView,
    private val driverInteract: DriverInteractor,
    private val authInteract: AuthInteract
) : FileListener,ReplySocket.ReplyListener{

    /**
     * The company that onSkip and onRetake act on. While it is null, both callbacks do nothing.
     */
    private var pairedCompany: CompanyPairingEntity? = null

    /**
     * Field-injected after construction, so it must be set before onCapture or onDisconnect runs,
     * or the lateinit access throws.
     */
    @Inject
    lateinit var pairUnpairConnection: ReplySocket

    @Inject
    lateinit var userManager: UserManager

    override fun onFileSelected(imageFile: File) {
        driverInteract.uploadProfileImage(imageFile)
            .subscribeIoObserveMain()
            .withLoadingAndErrors(view)
            .subscribe()
    }

    override fun onCapture() {
        // The listener is registered before connect, so replies from the new connection reach
        // onReply.
        pairUnpairConnection.setListener(this)
        pairUnpairConnection.connect()

    }

    /**
     * Every reply string goes to the pairing error display, whatever its content.
     */
    override fun onReply(paringstatus: String) {
        view.showPairingError(paringstatus);
    }

    override fun onSkip() {
        pairedCompany?.let {
            // Accepting yields the new pairing, which onPairingResponse stores before it refreshes
            // the stored profile.
            driverInteract.acceptCompany(it.companyId)
                .subscribeIoObserveMain()
                .withLoadingAndErrors(view)
                .doOnSuccess { result -> onPairingResponse(result) }
                .subscribe()
        }
    }

    override fun onUrlLoaded(deviceId: String) {
        // zip emits only when both calls succeed, and a failure from either goes to
        // withLoadingAndErrors. The side effects sit in each source's doOnSuccess, so a profile
        // that loads is still shown even if the pairing call fails.
        Single.zip(
            getProfileSingle2(deviceId),
            loadPairedCompany(),
            BiFunction(::combineProfileAndPairing)
        ).withLoadingAndErrors(view).subscribe()
    }

    override fun onRetake() {
        pairedCompany?.let {
            // On success the local pairing is cleared whatever the call returned.
            driverInteract.unpairCompany(it.companyId)
                .subscribeIoObserveMain()
                .withLoadingAndErrors(view)
                .doOnSuccess { clearPairedCompany(it) }
                .subscribe()
        }
    }
    private fun clearPairedCompany(result: Any?) {
        setPairedCompany(null)
    }

    override fun onDisconnect() {
        pairUnpairConnection.disconnect()
    }
    private fun onPairingResponse(result: CompanyPairingResponseEntity) {
        setPairedCompany(result.pairedCompany)
        // The profile is refetched for the id from DeviceInfo.getAndroidId(), so userManager holds
        // data that matches the new pairing.
        fetchProfile(deviceId = DeviceInfo.getAndroidId())

    }
    /**
     * Background refresh: there is no loading indicator and no view update, and errors are
     * swallowed by ignoreError. Only userManager.driverProfile changes.
     */
    private fun fetchProfile(deviceId: String) {
        authInteract.getProfile(deviceId)
            .subscribeIoObserveMain()
            .doOnSuccess{ saveProfileToUserManager(it)}
            .doOnError{ ignoreError(it) }
            .subscribe()

    }

    private fun saveProfileToUserManager(result: DriverProfileEntity) {
        userManager.driverProfile = result
    }

    private fun ignoreError(it: Throwable) {
    }


    /**
     * Returns Unit and exists only to satisfy zip. All the work happens in the sources'
     * doOnSuccess handlers.
     */
    private fun combineProfileAndPairing(
        profile: DriverProfileEntity,
        pairedCompany: CompanyPairingResponseEntity
    ) {
    }

    private fun loadPairedCompany(): Single<CompanyPairingResponseEntity> {
        return driverInteract.getCompanyPairing()
            .subscribeIoObserveMain()
            .doOnSuccess { onPairedCompanyLoaded(it) }
    }

    private fun onPairedCompanyLoaded(result: CompanyPairingResponseEntity) {
        // userManager and the local field receive the same company, so later accept and unpair
        // calls match what was stored.
        userManager.pairedCompany = result.pairedCompany
        setPairedCompany(result.pairedCompany)
    }

    private fun getProfileSingle2(deviceId: String): Single<DriverProfileEntity> {
        return authInteract.getProfile(deviceId)
            .subscribeIoObserveMain()
            .doOnSuccess {
                onProfileLoaded(it)
            }
    }

    private fun onProfileLoaded(result: DriverProfileEntity) {
        view.showDriverProfile(result)
        userManager.driverProfile = result
    }

    private fun setPairedCompany(company: CompanyPairingEntity?) {
        this.pairedCompany = company
        view.showCompanyPairing(company)
    }

}
