/*
 * A nationality entry with its id and its country code.
 */
package com.zenlenix.hcs.entity

import androidx.annotation.Keep

@Keep
class NationalityEntity(val id: Int, val nationality: String, val countryCode: String)
