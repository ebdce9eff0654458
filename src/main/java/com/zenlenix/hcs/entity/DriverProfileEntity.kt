package com.zenlenix.hcs.entity

import androidx.annotation.Keep

/**
 * The signed-in driver's profile (driverInfo of the profile response), cached by UserManager as
 * JSON. userId names the driver's Pusher channels; primeMover* describe the assigned vehicle, and
 * company* the company that the e-POD is printed for.
 */
@Keep
data class DriverProfileEntity(
    val userId: String,
    val driverId: Int?,
    val userName: String?,
    val fullName: String?,
    val phoneNumber: String,
    val nric: String,
    val nationality: String?,
    val dateOfBirth: String?,
    val profileImageUrl: String?,
    val companyId: Int?,
    val companyName: String?,
    val primeMoverNo: String?,
    val primeMoverModel: String?,
    val primeMoverPayload: String?,
    val primeMoverDateAssigned: String?,
    var onShift: Boolean,
    val isUsingOptETruckPlatform: Boolean,
    val loginCredentialUpdatedAt: String?,
    val companyAddress: String? = null,
    val companyContactNumber: String? = null,
    val companyUniqueEntityNumber: String? = null,
    val companyLogo: String? = null
)
