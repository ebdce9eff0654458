/*
 * Declares the company pairing calls, each taking an Int id, plus the e-POD link and profile
 * picture upload, each as an RxJava Single.
 */
package app.interactor

import com.zenlenix.hcs.entity.CompanyPairingResponseEntity
import com.zenlenix.hcs.entity.EpodEntity
import com.zenlenix.hcs.entity.request.EpodBody
import io.reactivex.Single
import java.io.File

/**
 * Company pairing, e-POD and profile picture calls; implemented by CompanyPairingRepository.
 */
interface DriverInteractor {
    fun rejectCompany(id: Int): Single<Any>
    fun unpairCompany(id: Int): Single<Any>
    fun getEpodUrl(epodBody: EpodBody): Single<EpodEntity>
    fun acceptCompany(id: Int): Single<CompanyPairingResponseEntity>
    fun getCompanyPairing(): Single<CompanyPairingResponseEntity>
    /**
     * The picture goes up as a File.
     */
    fun uploadProfileImage(imageFile: File): Single<Any>
}
