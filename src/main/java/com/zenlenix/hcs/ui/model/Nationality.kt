/*
 * Nationality lookup entry whose toString yields only the nationality text.
 */
package com.zenlenix.hcs.ui.model

import androidx.annotation.Keep

@Keep
class Nationality(
        val id: Int,
        val nationality: String,
        val countryCode: String
) {
    override fun toString() = nationality
}
