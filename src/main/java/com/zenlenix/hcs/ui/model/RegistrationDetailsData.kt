/*
 * Driver registration inputs held immutably; gender stays a Gender object until
 * toRegisterDriverBody swaps in its entityId.
 */
package com.zenlenix.hcs.ui.model

import androidx.annotation.Keep
import com.zenlenix.hcs.entity.Gender
import java.util.Date

@Keep
class RegistrationDetailsData(
        val fullName: String,
        val nationality: String,
        val nric: String,
        val gender: Gender,
        val dob: Date,
        val phoneCode: String,
        val phoneNumber: String,
        val password: String
)
