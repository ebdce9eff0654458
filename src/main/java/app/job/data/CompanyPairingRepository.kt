/*
 * Calls DriverService for the driver's company pairing, EPOD links and profile picture, and keeps
 * UserManager's paired company in step with the server. Reject and unpair clear the stored company
 * once the request succeeds. Accept refetches the pairing, and that refetch stores the new company
 * and its name.
 */
package app.job.data

import app.contracts.UserManager
import com.zenlenix.hcs.entity.CompanyPairingResponseEntity
import com.zenlenix.hcs.entity.EpodEntity
import com.zenlenix.hcs.entity.request.CompanyRequestBody
import com.zenlenix.hcs.entity.request.EpodBody
import com.zenlenix.hcs.retrofit.DriverService
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.interactor.DriverInteractor
import java.io.File
import javax.inject.Inject

class CompanyPairingRepository @Inject constructor(private val driverService: DriverService, private val userManager: UserManager) : DriverInteractor {

    private var companyName = ""

    override fun rejectCompany(id: Int): Single<Any> {
        val body = CompanyRequestBody(id)

        // doAfterSuccess runs only on success, so a failed request leaves the stored pairing
        // unchanged.
        return driverService.rejectCompany(body, "Android0.9.8.2.8-release"+userManager.driverProfile?.userName).doAfterSuccess {
            userManager.setPairedCompany(null)
        }
    }

    override fun unpairCompany(id: Int): Single<Any> {
        val body = CompanyRequestBody(id)

        return driverService.unpairCompany(body, "Android0.9.8.2.8-release"+userManager.driverProfile?.userName).doAfterSuccess {
            userManager.setPairedCompany(null)
        }
    }


    override fun getEpodUrl(epodBody: EpodBody): Single<EpodEntity> {
        return driverService.getEpodUrl(epodBody, "Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }

    override fun acceptCompany(id: Int): Single<CompanyPairingResponseEntity> {
        val body = CompanyRequestBody(id)

        // The accept response is dropped; the Single emits the refreshed pairing instead. It fails
        // if the refetch fails, even when the accept itself succeeded.
        return driverService.acceptCompany(body, "Android0.9.8.2.8-release"+userManager.driverProfile?.userName).flatMap {
            getCompanyPairing()
        }
    }

    override fun getCompanyPairing(): Single<CompanyPairingResponseEntity> {
        return driverService.getCompanyPairing("Android0.9.8.2.8-release"+userManager.driverProfile?.userName).doAfterSuccess {
            // A null pairedCompany is still stored, but companyName is updated only when a company
            // exists, so the last name stays after a response with no company.
            userManager.setPairedCompany(it.pairedCompany)
            if(it.pairedCompany!=null)
                userManager.companyName = it.pairedCompany!!.companyName
        }
    }

    override fun uploadProfileImage(imageFile: File): Single<Any> {
        // Sent as the form part FileContent with a generic image type.
        val requestFile = imageFile.asRequestBody("image/*".toMediaTypeOrNull())
        val imageUpload = MultipartBody.Part.createFormData("FileContent", imageFile.name, requestFile)
        return driverService.uploadProfilePicture(imageUpload,"Android0.9.8.2.8-release"+userManager.driverProfile?.userName)
    }
}
