/*
 * Declares one Retrofit call that fetches the driver profile, the same route
 * SearchService.getAssignedData uses.
 */
package com.zenlenix.hcs.retrofit

import com.zenlenix.hcs.entity.DriverProfileResponseEntity

import io.reactivex.Single

import retrofit2.http.GET

interface VehicleService {
    @GET("Driver/profile")
    fun getVehicleData(): Single<DriverProfileResponseEntity>
}
