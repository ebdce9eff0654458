/*
 * Provides an injectable LocationService that holds a SupportService and declares no members of
 * its own.
 */
package app.job.data

import com.zenlenix.hcs.retrofit.SupportService
import javax.inject.Inject
import app.interactor.LocationService

class SupportSessionRepositoryImpl @Inject constructor(
    private val supportService: SupportService
) : LocationService
