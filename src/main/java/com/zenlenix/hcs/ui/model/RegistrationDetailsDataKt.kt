/*
 * Converts registration data into a RegisterDriverBody, passing fields by position and replacing
 * gender with its entityId.
 */
@file:JvmName("RegistrationDetailsDataKt")

package com.zenlenix.hcs.ui.model

import com.zenlenix.hcs.entity.request.RegisterDriverBody

fun RegistrationDetailsData.toRegisterDriverBody() = RegisterDriverBody(
    fullName,
    nationality,
    nric,
    gender.entityId,
    dob,
    phoneCode,
    phoneNumber,
    password
)
